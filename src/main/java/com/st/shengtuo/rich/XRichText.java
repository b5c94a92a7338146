/*
 * Renders HTML with an image getter that returns an empty ImageHolder at once for each img tag and
 * has Glide fill it later. The text is then re-set so the layout makes room for the image. text
 * also wraps each ImageSpan in a ClickableSpan carrying its index and the shared url list.
 * LinkMovementMethod routes taps to those spans. Clicks read the callback field when the tap
 * happens, so callback can be set before or after text.
 */
package com.st.shengtuo.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view for server HTML: images are loaded into the text at the view's width, and a tap on
 * an image reports all image urls of the text and the tapped one's index.
 */
public class XRichText extends AppCompatTextView {

    public interface Callback {
        void onImageClick(List<String> urlList, int position);
    }

    /** A Callback whose hooks do nothing; override the ones needed. */
    public static class BaseClickCallback implements Callback {
        @Override
        public void onImageClick(List<String> urlList, int position) {
        }
    }

    private Callback callback;

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public XRichText text(String html) {
        // A null html is rendered as empty text.
        Spanned spanned = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, this::loadImage, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // The reported position is the span's index in this array, and urls is filled in the same
        // order, so urls.get(position) is the tapped image's source.
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            // The clickable span covers exactly the characters of its image span.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null) callback.onImageClick(urls, position);
                }
            }, builder.getSpanStart(images[i]), builder.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without this movement method, ClickableSpans receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
        return this;
    }

    /** An empty drawable now, filled with the image scaled to the text width once it arrives. */
    private Drawable loadImage(String url) {
        ImageHolder holder = new ImageHolder();
        // Zero bounds mean the image takes no space until its bitmap arrives.
        holder.setBounds(0, 0, 0, 0);
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Example: a view 720 px wide with 20 px padding on each side gives 680. A
                // 1000×500 bitmap then gets a height of 500 × 680 / 1000 = 340.
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                // Before layout the width can be zero or negative; in that case the bitmap keeps
                // its own width, and so its natural size.
                if (width <= 0) width = bitmap.getWidth();
                // A zero-width bitmap gets a height of 0 instead of causing a division by zero.
                int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
                holder.image = new BitmapDrawable(getResources(), bitmap);
                holder.image.setBounds(0, 0, width, height);
                // The holder's bounds size the text layout, and the inner image's bounds size what
                // is drawn; both must match.
                holder.setBounds(0, 0, width, height);
                // Lays the text out again around the new image size.
                setText(getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // The holder is returned before the load finishes.
        return holder;
    }

    /**
     * Draws nothing until image is set. Alpha and colour filters are ignored.
     */
    private static final class ImageHolder extends Drawable {
        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) image.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
