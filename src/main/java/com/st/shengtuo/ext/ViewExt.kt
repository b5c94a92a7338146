package com.st.shengtuo.ext

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Inflates layoutId, lets block fill it through a BaseViewHolder, adds it to parent when
 * attachToRoot is set, and returns the inflated view (never the parent).
 */
fun inflateView(
    context: Context,
    layoutId: Int,
    parent: ViewGroup?,
    attachToRoot: Boolean = false,
    block: BaseViewHolder.(BaseViewHolder) -> Unit
): View = context.inflateView(layoutId, parent, attachToRoot, block)

@JvmName("inflateViewOf")
fun Context.inflateView(
    layoutId: Int,
    parent: ViewGroup?,
    attachToRoot: Boolean = false,
    block: BaseViewHolder.(BaseViewHolder) -> Unit
): View {
    val view = LayoutInflater.from(this).inflate(layoutId, parent, false)
    BaseViewHolder(view).apply { block(this) }
    if (attachToRoot) parent?.addView(view)
    return view
}

/** The trimmed text. */
val EditText.textContent: String
    get() = text.toString().trim()

fun EditText.textContent(): String = textContent

/**
 * An input filter that drops every typed character not matching regex.
 */
fun filters(regex: String): Array<InputFilter> {
    val pattern = Regex(regex)
    return arrayOf(InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { pattern.matches(it.toString()) }
        if (kept.length == end - start) null else kept
    })
}
