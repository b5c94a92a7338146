// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): the 1.x layout type, on top of the served 2.x kernel.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
