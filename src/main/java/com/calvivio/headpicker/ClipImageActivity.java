package com.calvivio.headpicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.st.shengtuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at the intent's Uri. Extra "type" 1 crops an avatar in a circle to 160×160
 * pixels; 2 crops a square as wide as the screen. Confirm finishes with RESULT_OK and the Uri of
 * the cropped JPEG in the cache dir; cancel (or an unreadable picture) finishes with
 * RESULT_CANCELED.
 */
public class ClipImageActivity extends AppCompatActivity {

    private static final int AVATAR_SIZE = 160;

    private ClipView clipView;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        type = getIntent().getIntExtra("type", 1);
        clipView = findViewById(R.id.clip_view);
        clipView.setCircle(type == 1);
        Bitmap bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setBitmap(bitmap);
        findViewById(R.id.clip_tv_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.clip_tv_confirm).setOnClickListener(v -> save());
    }

    /** The picture, sampled down to about the screen's size; null when it cannot be read. */
    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= max
                    || options.outHeight / (options.inSampleSize * 2) >= max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void save() {
        int size = type == 1 ? AVATAR_SIZE : getResources().getDisplayMetrics().widthPixels;
        Bitmap clipped = clipView.clip(size);
        if (clipped == null) return;
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
