// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): the 1.x header type handed to OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
