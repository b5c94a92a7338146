package com.st.shengtuo.widget.nine

import android.view.View
import android.widget.ImageView

/**
 * The images of a NineGridView: their urls, how one is loaded into its cell, and what a tap on a
 * cell, or on the "+N" cell shown when there are more than nine, does.
 */
class ImageAdapter(
    val urls: MutableList<String>,
    private val loader: (ImageView, String, Int) -> Unit
) {
    private var onItemViewClick: ((View?, Int) -> Unit)? = null
    private var onExtraViewClick: ((View?) -> Unit)? = null

    fun setOnItemViewClick(l: (View?, Int) -> Unit) {
        onItemViewClick = l
    }

    fun setOnExtraViewClick(l: (View?) -> Unit) {
        onExtraViewClick = l
    }

    internal fun load(imageView: ImageView, position: Int) = loader(imageView, urls[position], position)

    internal fun itemClicked(view: View, position: Int) {
        onItemViewClick?.invoke(view, position)
    }

    internal fun extraClicked(view: View) {
        onExtraViewClick?.invoke(view)
    }
}
