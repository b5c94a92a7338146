package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.calvivio.commom.net.Api;
import com.calvivio.commom.net.RetrofitManager;
import com.calvivio.commom.util.tdialog.TDialog;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.st.shengtuo.AppTestBase;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Reading lists and dialogs, following the screens the app starts, and reading the server through its API. */
abstract class SocialTestBase extends AppTestBase {

    /** The picker's quick-second-tap guard is process state: leave it as a fresh start of the app finds it. */
    @After
    public void freshPictureTaps() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    static Api api() {
        return RetrofitManager.getInstance().getApi(Api.class);
    }

    /** A flat JSON body as postBody builds it; with wrap, nested under "data" as the hearing endpoints take it. */
    static RequestBody json(boolean wrap, Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        if (wrap) {
            JSONObject d = new JSONObject();
            d.put("data", o);
            o = d;
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Builds the activity that from just started, checking it is of type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view that opens PictureSelector; each test is a fresh start of the app, so no earlier tap counts as a quick second one. */
    static void pictureTap(View v) {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(v);
    }

    /** Taps addTile, then answers the album PictureSelector opens with n fresh pictures as picking them there would; returns its max. */
    static int pickFromAlbum(View addTile, int n) throws Exception {
        pictureTap(addTile);
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        SelectorConfig album = SelectorProviders.getInstance().getSelectorConfig();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(40 * i, 90, 200));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), f.getPath());
            m.setRealPath(f.getPath());
            picked.add(m);
        }
        album.onResultCallListener.onResult(picked);
        idle();
        return album.maxSelectNum;
    }

    /** The text of the latest toast, shown by Toast.makeText or by ToastUtils (a toast with its own view). */
    static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        return s != null && !s.isEmpty() ? s : firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            String s = firstText(((ViewGroup) v).getChildAt(k));
            if (s != null) return s;
        }
        return null;
    }

    /** Lays the view out on a 1080 × 1920 screen. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The rows of a list, laid out. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the DialogUtils dialog now shown over activity, or null. */
    static View dialog(FragmentActivity activity) {
        idle();
        View shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDialog && f.getView() != null && f.isAdded()) shown = f.getView();
        }
        return shown;
    }
}
