/*
 * Lists shipping addresses with region, detailed address, contact person and phone. A default tag
 * is shown only on the default address.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.st.shengtuo.R

class MyAddressAdapter(
    val layoutId: Int = R.layout.item_my_address
) :
    BaseQuickAdapter<ShippingAddressListBean.DataBean, BaseViewHolder>(layoutId, null) {
    override fun convert(holder: BaseViewHolder, item: ShippingAddressListBean.DataBean) {
        item.run {
            holder.setText(R.id.item_my_address_city,RegionName)
            // A string template turns a null field into the text "null", not into an empty string.
            holder.setText(R.id.item_my_address_detail,"${DetailedAddress}")
            holder.setText(R.id.item_my_address_name,"${ContactPerson}")
            holder.setText(R.id.item_my_address_phone,"${Tel}")
            // setGone(true) hides the tag, so it stays visible only when IsDefault is true.
            // Setting it on every bind keeps recycled rows from showing a tag left over from
            // before.
            holder.setGone(R.id.item_my_address_default,!IsDefault)
        }
    }
}
