/*
 * Shows an image through two matrices: baseMatrix fits and centres the drawable in the view, and
 * zoomMatrix adds the user's zoom and pan in view coordinates on top of it. After each change,
 * apply combines them into drawMatrix, then shifts zoomMatrix so the image covers the view or is
 * centred where it is smaller, and sets the result as the image matrix. fit rebuilds baseMatrix
 * and drops the zoom whenever the drawable or the view size changes. Touches go to the pinch
 * detector first; the pan and double-tap detector sees them only while no pinch is in progress.
 */
package com.st.shengtuo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its image, zooms it by pinching (1x to 4x) or by a double tap (1x or
 * 2x), and pans a zoomed image by dragging, without showing space beyond the image's edges.
 */
class ZoomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val rect = RectF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new scale is clamped before the step is computed: at 3.5x a scaleFactor of 1.5
            // would give 5.25, so the target becomes 4 and the applied factor is 4 / 3.5, about
            // 1.14.
            val target = (currentScale() * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / currentScale()
            // Scaling about the focus point keeps the spot between the fingers fixed on screen.
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The detector's distances are the previous position minus the current one, so they
            // are negated to move the image with the finger.
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A zoomed image returns to the fitted size. At 1x it doubles around the tapped point,
            // and apply then pulls its edges back over the view.
            if (currentScale() > MIN_SCALE) {
                zoomMatrix.reset()
            } else {
                zoomMatrix.postScale(2f, 2f, e.x, e.y)
            }
            apply()
            return true
        }
    })

    /** False while the ImageView constructor runs, before these fields exist. */
    private var ready = false

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    /**
     * zoomMatrix only ever gets equal x and y scales, translations and resets, so its x scale is
     * the whole zoom factor.
     */
    private fun currentScale(): Float {
        val values = FloatArray(9)
        zoomMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    /** Centres the image scaled to fit the view and drops any zoom. */
    private fun fit() {
        if (!ready) return
        val d = drawable
        zoomMatrix.reset()
        baseMatrix.reset()
        // With no drawable, no size yet, or an image with no intrinsic size, baseMatrix stays the
        // identity.
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            // CENTER scales evenly so the whole image fits, then centres it: a 2000 x 1000 image
            // in a 1000 x 1000 view becomes 1000 x 500 with a top offset of 250.
            baseMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        apply()
    }

    /** Keeps the zoomed image over the view (centred where smaller) and shows it. */
    private fun apply() {
        val d = drawable
        if (d != null) {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(zoomMatrix)
            rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            drawMatrix.mapRect(rect)
            val dx = when {
                // A narrower image is centred: width 600 in a 1000 view with left at 100 gives dx
                // = 200 - 100 = 100. Otherwise a gap at the left or right edge is closed by
                // shifting the image over it.
                rect.width() <= width -> (width - rect.width()) / 2 - rect.left
                rect.left > 0 -> -rect.left
                rect.right < width -> width - rect.right
                else -> 0f
            }
            val dy = when {
                rect.height() <= height -> (height - rect.height()) / 2 - rect.top
                rect.top > 0 -> -rect.top
                rect.bottom < height -> height - rect.bottom
                else -> 0f
            }
            // The correction goes into zoomMatrix itself, so the next pinch or drag starts from
            // the corrected position.
            zoomMatrix.postTranslate(dx, dy)
            // drawMatrix is rebuilt because the shift above changed zoomMatrix.
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(zoomMatrix)
        } else {
            drawMatrix.reset()
        }
        imageMatrix = drawMatrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        // Only while zoomed is the parent asked not to intercept, so drags pan the image; at 1x
        // the parent may still take them.
        parent?.requestDisallowInterceptTouchEvent(currentScale() > MIN_SCALE)
        return true
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
