/*
 * Keeps one Matrix that maps bitmap pixels to view pixels: fit() resets it, drag and pinch
 * gestures post translations and scales onto it, and keepFrameCovered() corrects it after each
 * step. The frame is set from the view size in onSizeChanged, so a fit() run from setBitmap before
 * layout leaves the matrix at identity until that size is known. onDraw and clip() draw through
 * the same matrix, so the crop matches what the screen shows inside the frame.
 */
package com.calvivio.headpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows an image under a crop frame (a circle or a square) that the image can be dragged and
 * pinched behind; the image always covers the frame. clip() returns the part inside the frame.
 */
public class ClipView extends View {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean circle = true;
    private float lastX, lastY;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
    }

    /** A circle frame (avatar) or a square one. */
    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle frame takes 80% of the shorter side and the square takes all of it; a
        // 1080×1920 view gives an 864 px circle frame or a 1080 px square, centred.
        float side = Math.min(w, h) * (circle ? 0.8f : 1f);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    /** Scales the image to just cover the frame, centred on it. */
    private void fit() {
        matrix.reset();
        if (bitmap != null && frame.width() > 0) {
            // The larger ratio makes the shorter image side fill the frame; a 2000×1000 bitmap in
            // an 864 px frame scales by max(0.432, 0.864) = 0.864 and becomes 1728×864.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                    frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    /** Grows or moves the image back so no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        if (bitmap == null) return;
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // If a pinch shrank the image below the frame on either axis, it is scaled back up around
        // the frame centre by the larger shortfall ratio, and its bounds are mapped again.
        if (image.width() < frame.width() || image.height() < frame.height()) {
            float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        // The image is now at least as large as the frame, so on each axis at most one edge can
        // expose the frame, and only that edge is pulled back.
        float dx = image.left > frame.left ? frame.left - image.left
                : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top
                : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch updates the matrix before the drag
        // logic runs.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored during a pinch or with several fingers down, but lastX and
                // lastY still update so the next drag starts without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the MOVE
        // events that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        Path hole = new Path();
        if (circle) {
            hole.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
        } else {
            hole.addRect(frame, Path.Direction.CW);
        }
        // Subtracting the hole dims only the area around the frame; the hole is then stroked as
        // the white border.
        mask.op(hole, Path.Op.DIFFERENCE);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(hole, borderPaint);
    }

    /** The image inside the frame, scaled to size×size pixels, or null without an image. */
    public Bitmap clip(int size) {
        if (bitmap == null || frame.width() <= 0) return null;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        // Shifting the frame's top-left to the origin and scaling by size over the frame width
        // maps the frame onto the output; an 864 px frame clipped to 160 scales by about 0.185.
        float scale = size / frame.width();
        canvas.scale(scale, scale);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The frame's side in pixels. */
    public int getFrameSize() {
        return (int) frame.width();
    }
}
