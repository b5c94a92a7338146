package com.calvivio.commom.util.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.calvivio.commom.util.tdialog.TDialog;

/**
 * Holds the dialog's root view and caches the child views looked up by id.
 */
public class BindViewHolder {

    public final View bindView;
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * The dialog this holder belongs to. BoxDetailActivity reads this field by name through
     * reflection, so it must stay called "dialog" (and not final, which that reflection would try
     * to strip).
     */
    private TDialog dialog;

    public BindViewHolder(View view, TDialog dialog) {
        this.bindView = view;
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TDialog getDialog() {
        return dialog;
    }

    public BindViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
}
