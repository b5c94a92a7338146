// Stand-in for the Android-PickerView library (not served by any registry here): a date/time picker on the app's custom layout,
// which holds com.contrarywind.view.WheelView views with the ids year, month, day, hour, min and second.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final PickerOptions options;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(PickerOptions o) {
        super(o.context);
        options = o;
        Context context = o.context;
        FrameLayout root = new FrameLayout(context);
        LayoutInflater.from(context).inflate(o.layoutRes, root, true);
        for (int i = 0; i < 6; i++) {
            // Each wheel is looked up by id name anywhere in the inflated layout, while the
            // library expects those wheels inside a container with the id timepicker.
            wheels[i] = root.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            wheels[i].setTextSize(o.contentSize);
            wheels[i].setLineSpacingMultiplier(o.lineSpacingMultiplier);
            wheels[i].setDividerColor(o.dividerColor);
            wheels[i].setVisibility(o.type[i] ? View.VISIBLE : View.GONE);
        }
        // The unit label is part of every item's text here, whereas the library's wheel draws the
        // label apart from the numbers.
        wheels[0].setItems(range(START_YEAR, END_YEAR, 0));
        wheels[1].setItems(range(1, 12, 1));
        wheels[3].setItems(range(0, 23, 3));
        wheels[4].setItems(range(0, 59, 4));
        wheels[5].setItems(range(0, 59, 5));
        wheels[0].setOnItemSelectedListener(i -> updateDays());
        wheels[1].setOnItemSelectedListener(i -> updateDays());
        Calendar c = o.date != null ? o.date : Calendar.getInstance();
        wheels[0].setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        wheels[1].setCurrentItem(c.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(c.get(Calendar.SECOND));
        if (o.customListener != null) o.customListener.customLayout(root.getChildAt(0));
        setContent(root, o.outSideCancelable);
    }

    private static List<String> range(int from, int to, int label) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i + LABELS[label]);
        return list;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        wheels[2].setItems(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 2));
    }

    /** Reports the wheels' date and time to the OnTimeSelectListener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        options.timeSelectListener.onTimeSelect(c.getTime(), null);
    }
}
