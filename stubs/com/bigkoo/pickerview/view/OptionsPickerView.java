// Stand-in for the Android-PickerView library (not served by any registry here): a one-column picker; confirm reports the picked index.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(PickerOptions o) {
        super(o.context);
        int pad = (int) (12 * o.context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(o.context);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = text(o, o.textCancel, o.subCalSize, o.cancelColor);
        TextView title = text(o, o.textTitle, o.titleSize, o.titleColor);
        TextView submit = text(o, o.textSubmit, o.subCalSize, o.submitColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        wheel = new WheelView(o.context);
        wheel.setTextSize(o.contentSize);
        wheel.setLineSpacingMultiplier(o.lineSpacingMultiplier);
        wheel.setDividerColor(o.dividerColor);
        LinearLayout root = new LinearLayout(o.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheel);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (!items.isEmpty()) o.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
            dismiss();
        });
        // Here the picker is shown in a Dialog, whereas the library by default adds it to the
        // activity's decor view.
        setContent(root, o.outSideCancelable);
    }

    private static TextView text(PickerOptions o, String text, int sizeSp, int color) {
        TextView view = new TextView(o.context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Only one list is taken here; the library's setPicker also has overloads with two or three
     * lists for linked columns.
     */
    public void setPicker(List<T> items) {
        this.items = items;
        List<String> texts = new ArrayList<>();
        for (T item : items) texts.add(String.valueOf(item));
        wheel.setItems(texts);
        wheel.setCurrentItem(0);
    }
}
