package com.calvivio.commom.util.tdialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvivio.commom.util.tdialog.base.BindViewHolder;
import com.calvivio.commom.util.tdialog.listener.OnBindViewListener;
import com.calvivio.commom.util.tdialog.listener.OnViewClickListener;

/**
 * A dialog built from a layout: the builder sets the layout, window size, gravity and dim, the
 * views to bind, and the ids whose clicks go to the click listener.
 */
public class TDialog extends DialogFragment {

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.2f;
    private boolean cancelableOutside = true;
    private int[] clickIds = new int[0];
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A dialog restored by the system has lost its builder settings; it is closed instead.
        if (layoutRes == 0) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        BindViewHolder holder = new BindViewHolder(view, this);
        if (onViewClickListener != null) {
            for (int id : clickIds) {
                View child = holder.getView(id);
                if (child != null) {
                    child.setOnClickListener(v -> onViewClickListener.onViewClick(holder, v, this));
                }
            }
        }
        if (onBindViewListener != null) {
            onBindViewListener.bindView(holder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        // Turning this on would make a dialog built with setCancelable(false) cancelable again.
        getDialog().setCanceledOnTouchOutside(cancelableOutside && isCancelable());
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Adds this dialog to the builder's FragmentManager; safe after the state has been saved.
     */
    public TDialog show() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(this);
        ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        return this;
    }

    /**
     * Closes the dialog, also when it was shown and is still waiting for its transaction, or after
     * the state has been saved. A dialog that was never shown is left alone.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) return;
        dismissAllowingStateLoss();
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        /** Darkness of the area outside the dialog, 0 (clear) to 1 (black). */
        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        /** Whether Back closes the dialog; false also keeps a touch outside from closing it. */
        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Width in px, or a WindowManager.LayoutParams constant. */
        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        /** Height in px, or a WindowManager.LayoutParams constant. */
        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        /** The ids of the views whose clicks go to the OnViewClickListener. */
        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
