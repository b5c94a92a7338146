// Stand-in for the LoadingLayout library (not served by any registry here): shows its first child (content) or a loading, empty or error view.
// The error view is the layout named by the app attribute llErrorResId (declared in res/values/stubs_attrs.xml).
package ezy.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingLayout extends FrameLayout {
    public interface OnInflateListener {
        void onInflate(View inflated);
    }

    private int emptyResId;
    private int errorResId;
    private View content, loading, empty, error;
    private OnInflateListener onEmptyInflate, onErrorInflate;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("llErrorResId", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            errorResId = a.getResourceId(0, 0);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    public void setEmpty(int layoutId) {
        if (empty != null) removeView(empty);
        empty = null;
        emptyResId = layoutId;
    }

    public void setOnEmptyInflateListener(OnInflateListener listener) {
        onEmptyInflate = listener;
        if (empty != null && listener != null) listener.onInflate(empty);
    }

    public void setOnErrorInflateListener(OnInflateListener listener) {
        onErrorInflate = listener;
        if (error != null && listener != null) listener.onInflate(error);
    }

    public void showContent() {
        show(content);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(getContext());
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loading);
    }

    public void showEmpty() {
        if (empty == null && emptyResId != 0) empty = inflate(emptyResId, onEmptyInflate);
        show(empty);
    }

    public void showError() {
        if (error == null && errorResId != 0) error = inflate(errorResId, onErrorInflate);
        show(error);
    }

    private View inflate(int layoutId, OnInflateListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        if (listener != null) listener.onInflate(view);
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }
}
