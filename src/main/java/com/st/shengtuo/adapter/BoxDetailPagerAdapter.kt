package com.st.shengtuo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * Endless pager of images: page n shows urls[n % size], so the pager can start deep inside its
 * range and be swiped both ways.
 */
open class BoxDetailPagerAdapter(
    private val context: Context,
    private val urls: List<String>
) : PagerAdapter() {

    override fun getCount(): Int = if (urls.isEmpty()) 0 else Int.MAX_VALUE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(urls[position % urls.size]).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
