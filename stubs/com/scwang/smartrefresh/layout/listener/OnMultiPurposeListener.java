// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): told when the header or footer finishes.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener {
    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterFinish(RefreshFooter footer, boolean success);
}
