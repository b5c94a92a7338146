/*
 * Feeds a ViewPager with one page per drawable resource id in the list. Each page is inflated when
 * requested, given that id as its background, and added to the container; destroyItem removes it
 * again.
 */
package com.st.shengtuo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.st.shengtuo.R

class HomePageAdapter(
    private var context: Context,
    private var mutableList: MutableList<Int>
) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The identity check holds because instantiateItem returns the inflated page itself as the
        // key object.
        return view == obj
    }

    override fun getCount(): Int {
        return mutableList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Passing false returns the page view itself and leaves the single attach to the addView
        // call below.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_home_page, container, false)
        val itemHomeImage = inflate.findViewById<AppCompatImageView>(R.id.item_home_image)
        itemHomeImage.setOnClickListener {

        }
        // The list holds resource ids, so position must be below getCount or indexing throws.
        itemHomeImage.setBackgroundResource(mutableList[position])
        container.addView(inflate)
        return inflate
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
