// Stand-in for the Android-PickerView library's wheel (not served by any registry here): a vertical list of texts dragged to pick one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The wheel takes plain texts through setItems and uses a nested listener interface, where the
 * library's wheel takes a WheelAdapter through setAdapter and a listener from its listener
 * package; items here are drawn flat, with no curved look or cycling.
 */
public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = Collections.emptyList();
    private float textSize;
    private float lineSpacing = 1.6f;
    private float scroll;
    private float lastY;
    private int current;
    private int dividerColor = 0xFFD5D5D5;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
    }

    public void setTextSize(float sp) {
        textSize = sp * getResources().getDisplayMetrics().scaledDensity;
        setCurrentItem(current);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        setCurrentItem(current);
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items;
        setCurrentItem(Math.min(current, Math.max(0, items.size() - 1)));
    }

    public void setCurrentItem(int index) {
        current = index;
        scroll = index * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return textSize * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        int centre = Math.round(scroll / h);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = cy + i * h - scroll;
            if (y < -h || y > getHeight() + h) continue;
            paint.setColor(i == centre ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = Math.max(0, items.size() - 1) * itemHeight();
                scroll = Math.max(0, Math.min(max, scroll + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            // On release the wheel snaps at once to the nearest item, with no fling or animated
            // settle as in the library; the listener fires only when the index changed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int old = current;
                setCurrentItem(Math.round(scroll / itemHeight()));
                if (current != old && listener != null) listener.onItemSelected(current);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
