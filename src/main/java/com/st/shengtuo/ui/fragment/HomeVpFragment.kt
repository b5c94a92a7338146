/*
 * Renders one page of the home pager from a BoxListBean.ListBean that newInstance stores in its
 * arguments. It animates a finger hint, loads two images with Glide, animates the box image and
 * makes it open BoxDetailActivity.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.BoxListBean
import com.st.shengtuo.R
import com.st.shengtuo.ui.activity.BoxDetailActivity
import com.st.shengtuo.ui.base.BaseFragment

class HomeVpFragment : BaseFragment() {

    companion object {

        fun newInstance(listBean: BoxListBean.ListBean): HomeVpFragment {
            val fragment = HomeVpFragment()
            val bundle = Bundle()
            // initData reads the bean back under this same "listBean" key.
            bundle.putSerializable("listBean", listBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_vp
    }

    override fun initData() {
        super.initData()
        val finger = AnimationUtils.loadAnimation(
            mContext,
            R.anim.home_finger_anim
        )
        // The finger animation starts even when no bean is present.
        view!!.findViewById<AppCompatImageView>(R.id.item_home_page_finger).startAnimation(finger)

        // The safe cast yields null when the argument is missing or of another type, and every
        // step in the run block is then skipped.
        val listBean = arguments?.getSerializable("listBean") as? BoxListBean.ListBean

        listBean?.run {
            // Intro feeds the foreground image and Images the background one.
            Glide.with(mContext as FragmentActivity).load(Intro).into(view!!.findViewById<AppCompatImageView>(R.id.item_home_page_image))
            Glide.with(mContext as FragmentActivity).load(Images).into(
                view!!.findViewById<AppCompatImageView>(R.id.item_home_page_image_bg)
            )

            val loadAnimation = AnimationUtils.loadAnimation(
                mContext,
                R.anim.home_box_anim
            )
            view!!.findViewById<AppCompatImageView>(R.id.item_home_page_image).startAnimation(loadAnimation)

            view!!.findViewById<AppCompatImageView>(R.id.item_home_page_image).setOnClickListener {
                BoxDetailActivity.start(
                    mContext,
                    id
                )
            }
        }
    }
}
