/*
 * Builds a community screen from two requests made in initData: one fills up to three product
 * slots and a set of tabs, each backed by a child fragment in a pager, and the other fills an
 * image banner. The tab texts in tabs are read both when child fragments are made and when tabs
 * are labelled, so both follow the same order. A button opens the content-release screen.
 */
package com.st.shengtuo.ui.fragment

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MarketTabPageAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.ReleaseContentActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.CommunityModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.stx.xhb.androidx.entity.SimpleBannerInfo
import kotlinx.android.synthetic.main.fragment_community.*

class CommunityFragment : BaseFragment() {

    // Scoped to the hosting activity, so the same instance is returned to other fragments of that
    // activity, unlike communityModel, which is scoped to this fragment.
    private val othersViewModel by lazy {
        ViewModelProviders.of(requireActivity(), BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    private val communityModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(CommunityModel::class.java)
    }

    // Replaced outright when the tag text holds a comma, appended to otherwise.
    private var tabs: MutableList<String> = ArrayList()

    private var bannersList: MutableList<String> = ArrayList()

    private var fragments = ArrayList<BaseFragment>()

    private val simpleBannerInfo = ArrayList<SimpleBannerInfo>()

    override fun getLayoutId() = R.layout.fragment_community

    override fun initData() {
        super.initData()
        tv_release_content.setOnClickListener {
            ReleaseContentActivity.startActivity(mContext, 0)
        }

        communityModel.dynamicTag(postBody { }, {
            val content = it.data.content
            val skuList = it.data.sku

            // Slots fill by count: one item shows only the left slot, two add the center, and
            // three or more add the right slot, which takes the list's last element rather than
            // index 2.
            if (skuList.size > 0) {
                tv_left.visibility = View.VISIBLE
                iv_left.visibility = View.VISIBLE
                Glide.with(mContext).load(skuList.first().MainImage).placeholder(R.mipmap.icon_blind_box).into(iv_left)
                tv_left.text = skuList.first().Caption

                if (skuList.size > 1) {
                    tv_center.visibility = View.VISIBLE
                    iv_center.visibility = View.VISIBLE
                    Glide.with(mContext).load(skuList[1].MainImage).placeholder(R.mipmap.icon_blind_box).into(iv_center)
                    tv_center.text = skuList[1].Caption

                }

                if (skuList.size > 2) {
                    tv_right.visibility = View.VISIBLE
                    iv_right.visibility = View.VISIBLE
                    Glide.with(mContext).load(skuList.last().MainImage).placeholder(R.mipmap.icon_blind_box).into(iv_right)
                    tv_right.text = skuList.last().Caption
                }
            }

            // For content "a,b" tabs becomes [a, b]; for "a" it gets [a] added; empty content adds
            // nothing, so no pages are made.
            if (content.isNotEmpty()) {
                if (content.contains(",")) {
                    tabs = content.split(",").toMutableList()
                } else {
                    tabs.add(content)
                }
            }

            for (i in tabs) {
                // Each child receives its tab's position as a string, found by indexOf on the tab
                // text, so [a, b] gives "0" and "1".
                fragments.add(CommunityChildFragment.newInstance(tabs.indexOf(i).toString()))
            }
            vp_community_content.adapter = MarketTabPageAdapter(this, fragments)
            // Runs after the adapter is set, since attach needs the pager to have one; each tab is
            // labelled from tabs at its page position.
            TabLayoutMediator(tl_community_tag, vp_community_content, true) { tab, position ->
                tab.text = tabs[position]
            }.attach()
        })

        othersViewModel.sysMsgOrNotice(postBody { put("noticetype", 5);put("language", "zh-hans") }, {
            val list = it.list
            // Cleared first so a repeated response replaces the banner items instead of adding to
            // them.
            simpleBannerInfo.clear()
            for (index in list.indices) {
                simpleBannerInfo.add(object : SimpleBannerInfo() {
                    override fun getXBannerUrl(): Any {
                        return list[index].CoverImgUrl
                    }
                })
            }
            if (simpleBannerInfo.size > 0) {
                banner.setBannerData(simpleBannerInfo)
            }
            // Each item's URL string is parsed as a Uri and drawn with corners rounded by 4dp
            // converted to pixels.
            banner.loadImage { _, model, view, _ ->
                Glide.with(this)
                    .load(Uri.parse((model as SimpleBannerInfo).xBannerUrl as String))
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4F))))
                    .into(view as ImageView)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so dark status-bar text returns with this fragment.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }
}
