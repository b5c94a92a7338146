// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): the served 2.x layout, which also takes the 1.x listeners
// (they extend the 2.x ones) and the 1.x OnMultiPurposeListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    /** The 1.x header and footer reported to OnMultiPurposeListener for the 2.x ones. */
    private final RefreshHeader header = new RefreshHeader() { };
    private final RefreshFooter footer = new RefreshFooter() { };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnMultiPurposeListener(final OnMultiPurposeListener listener) {
        setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader h, boolean success) {
                listener.onHeaderFinish(header, success);
            }

            @Override
            public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter f, boolean success) {
                listener.onFooterFinish(footer, success);
            }
        });
        return this;
    }
}
