/*
 * Shows one warehouse item passed in through start, lets the user choose a delivery address, and
 * submits an extraction request. initData fills the item views from the serialized listBean extra,
 * wires the buttons and loads addresses. The dataBean field holds the chosen address, and the
 * confirm click sends its Id. getShipList sets dataBean at startup and on each
 * UpdateAddressDataBean event. onActivityResult replaces it when a request-code 10002 result
 * returns. The second lambda given to warehouseExtract calls finish(), closing the page.
 */
package com.st.shengtuo.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.OrderDetailBean
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.calvivio.commom.net.bean.UpdateAddressDataBean
import com.calvivio.commom.net.bean.WarehouseListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import org.greenrobot.eventbus.Subscribe

/**
 * @function 提取商品页面
 */
class ExtractCommodityActivity:BaseActivity() {

    /**
     * Both view models are created lazily on first use, with mContext as the store owner.
     */
    private val settingViewModel by lazy { ViewModelProvider(mContext,  BaseVMFactory.getFactory()).get(SettingModel::class.java) }
    private val othersViewModel by lazy {ViewModelProvider(mContext,  BaseVMFactory.getFactory()).get(OthersViewModel::class.java) }
    /**
     * Stays null until an address is loaded or returned. While it is null, confirm puts a null
     * Address and the revise button does nothing.
     */
    var dataBean: ShippingAddressListBean.DataBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_extract_commodity
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.extract_commodity))
        // The safe cast gives null when the extra is missing or of another type. The item views
        // are then left unfilled, and confirm sends a null SN.
        val listBean = intent.getSerializableExtra("listBean") as? WarehouseListBean.DataBean.ListBean
        listBean?.let {
            Glide.with(this).load(it.MainImage).into(findViewById<AppCompatImageView>(R.id.extract_icon))
            findViewById<TextView>(R.id.extract_content).text = it.SKUCaption
            findViewById<TextView>(R.id.extract_specifications).text = it.Specifications
            findViewById<TextView>(R.id.extract_price).text = "¥${it.SKUPrice}"
            findViewById<TextView>(R.id.extract_total_price).text = "¥${it.SKUPrice}"
            // A Freight of "0" or "0.00" parses to 0.0 and shows the free-shipping text. A Freight
            // of "8" shows "¥8".
            findViewById<TextView>(R.id.extract_courier_fees).text = if(it.Freight?.toDouble() == 0.0) getString(R.string.free_shipping) else "¥${it.Freight}"
            findViewById<TextView>(R.id.extract_real_payment).text = "¥${Mytools.floatAdd(it.SKUPrice, it.Freight)}"
        }

        //确定提取
        findViewById<TextView>(R.id.extract_tv_confirm).setOnClickListener {
            othersViewModel.warehouseExtract(postBody {
                put("SN", listBean?.SNID)
                put("Address", dataBean?.Id )
            },{finish()})
        }
        //添加地址
        findViewById<TextView>(R.id.extract_add_address).setOnClickListener {
            AddressEditActivity.start(this)
        }

        // Loads addresses during initData, so a default address is shown before the user presses
        // confirm.
        getShipList()

        //修改地址
        findViewById<TextView>(R.id.extract_revise_address).setOnClickListener {
            // Copies the four display fields of the current address into the bean that the revise
            // screen takes.
            val addressBean = OrderDetailBean.DataBean.AddressJsonBean()
            dataBean?.let {
                addressBean.ContactPerson = it.ContactPerson
                addressBean.Tel = it.Tel
                addressBean.RegionName = it.RegionName
                addressBean.DetailedAddress = it.DetailedAddress
                ReviseAddressActivity.start(this, null, addressBean)
            }
        }




    }

    private fun getShipList(){
        settingViewModel.shippingAddressList({
            // An empty list swaps the address block for the empty-state layout and leaves dataBean
            // unchanged.
            if (it.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.order_detail_ll_commodity).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.order_detail_ll_commodity_empty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.order_detail_ll_commodity).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.order_detail_ll_commodity_empty).visibility = View.GONE
                // Prefers the first address flagged IsDefault and otherwise uses the first in the
                // list. For [A, B(default), C(default)], B is chosen; for [A, B] with no default,
                // A is chosen.
                val list = it.data.filter { it.IsDefault }
                if(list.isNotEmpty()){
                    dataBean = list.first()
                    findViewById<TextView>(R.id.extract_name).text = list.first().ContactPerson
                    findViewById<TextView>(R.id.extract_mobile).text = list.first().Tel
                    findViewById<TextView>(R.id.extract_address_info).text = "${list.first().RegionName}${list.first().DetailedAddress}"
                }else{
                    dataBean = it.data.first()
                    findViewById<TextView>(R.id.extract_name).text = it.data.first().ContactPerson
                    findViewById<TextView>(R.id.extract_mobile).text = it.data.first().Tel
                    findViewById<TextView>(R.id.extract_address_info).text = "${it.data.first().RegionName}${it.data.first().DetailedAddress}"
                }
            }
        })
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10002 with RESULT_OK and a dataBean extra changes the address (shown and sent).
        if(requestCode == 10002 && resultCode  == Activity.RESULT_OK){
            val dataBean = (data?.getSerializableExtra("dataBean") as? ShippingAddressListBean.DataBean)
            dataBean?.let {
                // this. is required because the local val shadows the field.
                this.dataBean = it
                findViewById<TextView>(R.id.extract_name).text = it.ContactPerson
                findViewById<TextView>(R.id.extract_mobile).text = it.Tel
                findViewById<TextView>(R.id.extract_address_info).text = "${it.RegionName}${it.DetailedAddress}"
            }
        }
    }


    /**
     * Reloads the list and re-runs the default-or-first choice. This replaces any address picked
     * earlier through onActivityResult.
     */
    @Subscribe
    fun updateAddress(event: UpdateAddressDataBean){
        getShipList()
    }

    companion object{
        /**
         * Stores the item under "listBean", the same key that initData reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, listBean: WarehouseListBean.DataBean.ListBean){
            val intent = Intent(context, ExtractCommodityActivity::class.java)
            intent.putExtra("listBean", listBean)
            context.startActivity(intent)
        }
    }


}
