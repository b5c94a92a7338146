// Stand-in for the CommonTitleBar library (not served by any registry here): a bar with a left image button, a centred title,
// a right text and an optional right custom view. Its app attributes are declared in res/values/stubs_attrs.xml.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.function.Function;

public class CommonTitleBar extends RelativeLayout {
    private static final int TEXT_COLOR = 0xFF333333;
    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private View rightCustomView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        leftImageButton = new ImageButton(context);
        leftImageButton.setBackground(null);
        leftImageButton.setPadding(pad, 0, pad, 0);
        int back = read(attrs, "leftImageResource", a -> a.getResourceId(0, 0), 0);
        if (back == 0) back = getResources().getIdentifier("abc_ic_ab_back_material", "drawable", context.getPackageName());
        if (back != 0) leftImageButton.setImageResource(back);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(leftImageButton, lp);

        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setSingleLine();
        centerTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        centerTextView.setText(read(attrs, "centerText", a -> a.getText(0), null));
        centerTextView.setTextColor(read(attrs, "centerTextColor", a -> a.getColor(0, TEXT_COLOR), TEXT_COLOR));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, lp);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightTextView.setText(read(attrs, "rightText", a -> a.getText(0), null));
        rightTextView.setTextColor(read(attrs, "rightTextColor", a -> a.getColor(0, TEXT_COLOR), TEXT_COLOR));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(rightTextView, lp);

        int custom = read(attrs, "rightCustomView", a -> a.getResourceId(0, 0), 0);
        if (custom != 0) {
            rightCustomView = LayoutInflater.from(context).inflate(custom, this, false);
            lp = (LayoutParams) rightCustomView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_END);
            lp.addRule(CENTER_VERTICAL);
            addView(rightCustomView, lp);
        }
    }

    private <T> T read(AttributeSet attrs, String name, Function<TypedArray, T> reader, T fallback) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (attrs == null || id == 0) return fallback;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.hasValue(0) ? reader.apply(a) : fallback;
        } finally {
            a.recycle();
        }
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }
}
