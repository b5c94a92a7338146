package com.st.shengtuo.adapter

import android.content.Context

/**
 * The endless image pager of the box-select screen; it pages like BoxDetailPagerAdapter.
 */
class BoxSelectPagerAdapter(context: Context, urls: List<String>) : BoxDetailPagerAdapter(context, urls)
