/*
 * Checks account flows end to end through the stub server: registering from RegisterActivity and
 * replacing a password from ForgetPwdActivity. Each flow taps the code button, reads the code the
 * stub server recorded for the phone and types it back. It then finishes the form and proves the
 * result with a direct sign-in call that bypasses the UI.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import com.calvivio.commom.net.bean.LoginBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.ForgetPwdActivity;
import com.st.shengtuo.ui.activity.RegisterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.StubServer;

/** Registering (RegisterActivity) and resetting a forgotten password (ForgetPwdActivity), from their Intents. */
public class AccountTest extends SocialTestBase {

    /** The session of a password sign-in (the shop's login call), or "" when refused. */
    static String signIn(String phone, String pwd) throws Exception {
        // Calls the sign-in endpoint directly rather than through a screen, so the stored password
        // is checked without any UI state.
        LoginBean l = api().signin(json("tel", phone, "pwd", pwd)).execute().body();
        // A refused sign-in comes back with no session and is mapped to "", which callers test
        // with assertNotEquals or isEmpty.
        return l.session == null ? "" : l.session;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the code button and returns the code the server sent to phone. */
    private static String code(Activity a, int button, String phone) {
        // The code is only readable after the stub server has handled the tap, so the wait polls
        // until a code exists for that phone.
        click(a.findViewById(button));
        waitFor(() -> StubServer.lastCode(phone) != null);
        return StubServer.lastCode(phone);
    }

    @Test
    public void registeredAccountSignsInWithItsPassword() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_et_mobile, "13900120601");
        type(register, R.id.register_et_verification_code, code(register, R.id.register_tv_get_code, "13900120601"));
        type(register, R.id.register_et_password, "pass_601");
        type(register, R.id.register_et_password_sure, "pass_601");
        click(register.findViewById(R.id.register_tv_confirm));
        // The first confirm has the protocol box unchecked, so it must show the agree_protocol
        // toast and leave the screen open; only the second confirm, after checking the box,
        // registers.
        assertEquals(register.getString(R.string.agree_protocol), toast());
        assertFalse(register.isFinishing());
        ((CheckBox) register.findViewById(R.id.register_cb_protocol)).setChecked(true);
        click(register.findViewById(R.id.register_tv_confirm));
        waitFor(register::isFinishing);
        assertNotEquals("", signIn("13900120601", "pass_601"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneSignsIn() throws Exception {
        login("13900120611");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_mobile, "13900120611");
        type(forget, R.id.et_verification_code, code(forget, R.id.tv_get_code, "13900120611"));
        type(forget, R.id.et_new, "newpw_611");
        type(forget, R.id.et_select_new, "newpw_611");
        // The title bar's right text submits the reset form.
        click(forget.baseRightText);
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.change_successfully), toast());
        assertNotEquals("", signIn("13900120611", "newpw_611"));
        // The old password must now be refused, proving the reset replaced it rather than adding a
        // second one.
        assertTrue(signIn("13900120611", "oldpw_611").isEmpty());
    }
}
