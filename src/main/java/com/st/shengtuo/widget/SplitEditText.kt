package com.st.shengtuo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A code field drawn as six boxes, one digit in each. The listener hears every change and, once
 * all six digits are in, the completed code.
 */
class SplitEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnTextInputListener {
        fun onTextInputChanged(text: String, length: Int)
        fun onTextInputCompleted(text: String)
    }

    private var onTextInputListener: OnTextInputListener? = null
    private val density = resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.parseColor("#CCCCCC")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }
    private val box = RectF()

    init {
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        background = null
    }

    fun setOnTextInputListener(listener: OnTextInputListener) {
        onTextInputListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val value = text?.toString() ?: ""
        onTextInputListener?.onTextInputChanged(value, value.length)
        if (value.length == LENGTH) {
            onTextInputListener?.onTextInputCompleted(value)
        }
        invalidate()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The caret always stays after the last digit.
        val end = text?.length ?: 0
        if (selStart != end || selEnd != end) setSelection(end) else super.onSelectionChanged(selStart, selEnd)
    }

    override fun onDraw(canvas: Canvas) {
        val gap = 8 * density
        val size = minOf((width - gap * (LENGTH - 1)) / LENGTH, height.toFloat() - density)
        val left0 = (width - size * LENGTH - gap * (LENGTH - 1)) / 2
        val top = (height - size) / 2
        textPaint.textSize = size / 2
        val value = text?.toString() ?: ""
        for (i in 0 until LENGTH) {
            val left = left0 + i * (size + gap)
            box.set(left, top, left + size, top + size)
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint)
            if (i < value.length) {
                val baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(value[i].toString(), box.centerX(), baseline, textPaint)
            }
        }
    }

    companion object {
        private const val LENGTH = 6
    }
}
