/*
 * Helpers the screen tests share. They read strings and toasts, wait for started activities, walk
 * view trees, answer pickers, forge a WeChat sign-in answer and catch an app exit. Every waiting
 * helper polls through AppTestBase.waitFor, which idles the app until its predicate holds or
 * fails. The activity helpers consume Robolectric's queue of started intents, so each started
 * activity is seen by at most one of them.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.contrarywind.view.WheelView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.security.Permission;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests of the start, login, main and mine screens do with views, the server and outside apps. */
final class Screens {
    private Screens() {
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void assertToast(int id) {
        AppTestBase.idle();
        assertEquals(str(id), AppTestBase.toast());
    }

    /**
     * If waitFor gives up, the AssertionError is turned into an assertEquals, so the failure shows
     * the toast that actually appeared instead of a bare timeout.
     */
    static void waitToast(String text) {
        try {
            AppTestBase.waitFor(() -> text.equals(AppTestBase.toast()));
        } catch (AssertionError e) {
            assertEquals(text, AppTestBase.toast());
        }
    }

    /** The next activity started by anyone, waiting for server answers until there is one. */
    static Intent waitStarted() {
        // A one-element array lets the lambda store the intent it fetched. Each poll takes one
        // intent off the queue, and the first non-null one is returned.
        Intent[] next = new Intent[1];
        AppTestBase.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertStarted(Class<?> screen) {
        AppTestBase.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent compares as null, so the failure names the expected class against null.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    static Intent waitStarted(Class<?> screen) {
        Intent next = waitStarted();
        // An intent without a component, such as an implicit one, is compared by its toString, so
        // a mismatch shows what was started.
        assertEquals(screen.getName(), next.getComponent() == null ? next.toString() : next.getComponent().getClassName());
        return next;
    }

    static void noneStarted() {
        AppTestBase.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing toStrings makes a failure print the unexpected intent rather than just "not
        // null".
        assertEquals(null, next == null ? null : next.toString());
    }

    /** Taps the link over text in a TextView's spans. */
    static void clickSpan(TextView view, String text) {
        Spanned s = (Spanned) view.getText();
        int at = s.toString().indexOf(text);
        // The searched text doubles as the failure message when it is not in the view.
        assertTrue(text, at >= 0);
        // Only the first clickable span covering the text is tapped.
        s.getSpans(at, at + text.length(), ClickableSpan.class)[0].onClick(view);
    }

    static void layout(View v) {
        // Fixed 1080 x 1920 exact bounds give lists a real size, so they create view holders that
        // can be found by position.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, the root included, so the first matching view in that order
        // wins.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        // Matches only the whole text, exactly; a view whose text merely contains it is passed
        // over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Opens a picker by its row, turns the wheel to index and confirms, until the server's list was there. */
    static void pick(android.app.Activity a, int row, int index, int shown, String expect) {
        TextView label = a.findViewById(shown);
        // The whole open, turn and confirm is repeated on each poll, because the wheel may still
        // be empty until the server's list arrives. It stops once the label shows expect.
        AppTestBase.waitFor(() -> {
            a.findViewById(row).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            find(d.getWindow().getDecorView(), WheelView.class).setCurrentItem(index);
            findText(d.getWindow().getDecorView(), str(R.string.confirm)).performClick();
            return expect.equals(label.getText().toString());
        });
    }

    /** A code that is not this one. */
    static String wrong(String code) {
        // Keeps the first five characters and bumps the sixth digit modulo 10, dropping anything
        // after it. For example "482917" becomes "482918" and "123459" becomes "123450". code must
        // hold a digit at index 5.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** The intent the WeChat app starts WXEntryActivity with after the user allowed the sign-in. */
    static Intent weChatAuthAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the success case; WXEntryActivity reads these fields back from the bundle
        // that toBundle fills.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "none";
        Bundle b = new Bundle();
        resp.toBundle(b);
        int sdk = 0x27000d00;
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), com.st.shengtuo.wxapi.WXEntryActivity.class)
                .putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
    }

    /**
     * A SecurityException, so it escapes System.exit's permission check unchanged and carries the
     * requested status up to exitStatus.
     */
    static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs r and returns the status it ended the process with (the exit is stopped). */
    static int exitStatus(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the test run and lets the finally block put the
            // old manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            r.run();
        } catch (Exit e) {
            return e.status;
        } finally {
            // Restored whether r exited, threw or returned, so later tests run under the usual
            // manager.
            System.setSecurityManager(old);
        }
        // Reached only when r returned without asking to exit.
        fail("the app did not exit");
        return -1;
    }
}
