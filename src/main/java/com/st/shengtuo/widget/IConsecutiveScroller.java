package com.st.shengtuo.widget;

import android.view.View;

import java.util.List;

/**
 * 特殊滚动类视图，快速根据触点Y坐标处，判别其可以接触滑动处理事件的子视图，及其左边滑动范围的视图
 */
public interface IConsecutiveScroller {

    /**
     * 返回所有可适用事件的子视图
     */
    List<View> getScrolledViews();

    /**
      根据触点处Y坐标，返回可处理事件的子视图
     */
    View getCurrentScrollerView();
}
