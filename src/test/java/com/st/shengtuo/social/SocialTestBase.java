package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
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
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** Reading lists and dialogs, following the screens the app starts, and reading the server through its API. */
abstract class SocialTestBase extends AppTestBase {

    /** The picker's quick-second-tap guard is process state: leave it as a fresh start of the app finds it. */
    @After
    public void freshPictureTaps() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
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

    /** Lays the view out on a 1080 × 1920 screen. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
    }

}
