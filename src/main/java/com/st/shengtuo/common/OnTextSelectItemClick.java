/*
 * Callback receiving a string list and an index into it.
 */
package com.st.shengtuo.common;

import java.util.List;

public interface OnTextSelectItemClick {

    void onItemClick(List<String> text, int position);
}
