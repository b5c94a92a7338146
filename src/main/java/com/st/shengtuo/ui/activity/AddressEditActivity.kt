/*
 * Edits an existing shipping address or creates a new one, depending on whether the launching
 * Intent carried a ShippingAddressListBean.DataBean. initData stores that bean, fills the form
 * from it and wires three actions: the title-bar delete text, the confirm button and the region
 * row, which opens a city picker. The delete and confirm actions both go through editAddress,
 * which reads the form's current view values into a request body. It then calls the view model's
 * edit or add request, and the activity finishes from that request's success callback.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.EventBusHelper
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.SwitchButton

class AddressEditActivity : BaseActivity() {

    /**
     * Created lazily, so the view model is built on first use after the activity exists; it relies
     * on mContext being a ViewModelStoreOwner.
     */
    private val settingViewModel by lazy {
        ViewModelProvider(
            mContext as ViewModelStoreOwner,
            BaseVMFactory.getFactory()
        ).get(SettingModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_edit
    }

    /**
     * Null means the screen is creating a new address; non-null switches editAddress to the edit
     * request and enables delete.
     */
    private var dataBean: ShippingAddressListBean.DataBean? = null
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.edit_shipping_address))
        setRightText(getString(R.string.delete))
        // A missing extra or one of another type leaves dataBean null, so the screen behaves as an
        // add form.
        val extra = intent.getSerializableExtra("dataBean")
        if (extra is ShippingAddressListBean.DataBean) {
            dataBean = extra
        }
        // The delete text is wired even when adding, but its confirm branch does nothing without a
        // bean.
        titlebar.rightCustomView.findViewById<TextView>(R.id.base_right_text)
            .setOnClickListener {
                DialogUtils.commonDialog(this, this.getString(R.string.delete_this_address))
                    .setOnViewClickListener { viewHolder, view, tDialog ->
                        when (view.id) {
                            R.id.common_dialog_tv_confirm -> {
                                if (dataBean != null) {
                                    editAddress(true)
                                }
                            }
                        }
                        // Dismisses on any dialog click, after the confirm branch has started the
                        // delete request.
                        tDialog.dismiss()
                    }
                    .create().show()

            }
        // Prefills the form so that an unchanged save sends back the stored values.
        if (dataBean != null) {
            findViewById<EditText>(R.id.edit_et_name).setText(dataBean!!.ContactPerson)
            findViewById<EditText>(R.id.edit_et_mobile).setText(dataBean!!.Tel)
            findViewById<TextView>(R.id.edit_tv_address).text = dataBean!!.RegionName
            findViewById<EditText>(R.id.edit_et_detail).setText(dataBean!!.DetailedAddress)
            findViewById<SwitchButton>(R.id.edit_sb_default).isChecked = dataBean!!.IsDefault
        }
        findViewById<TextView>(R.id.edit_tv_confirm).setOnClickListener {
            editAddress(false)
        }
        findViewById<LinearLayout>(R.id.edit_ll_address).setOnClickListener {
            // A new picker and config are built on every tap, so no picker state carries over
            // between taps.
            val cityPicker: JDCityPicker = JDCityPicker()

            val jdCityConfig = JDCityConfig.Builder().build()


            cityPicker.init(this)
            cityPicker.setConfig(jdCityConfig)

            cityPicker
                .setOnCityItemClickListener(object : OnCityItemClickListener() {
                    override fun onSelected(
                        province: ProvinceBean?,
                        city: CityBean?,
                        district: DistrictBean?
                    ) {
                        // The names are joined with no separator, e.g. province A, city B and
                        // district C give ABC, which replaces the region text that editAddress
                        // later sends.
                        val address =
                            "${province?.name}" + "${city?.name}" + "${district?.name}"
                        findViewById<TextView>(R.id.edit_tv_address).text = address
                    }
                })

            //显示
            cityPicker.showCityPicker()
        }

    }

    /**
     * Builds the body from whatever the views show at call time, so a delete also resends the
     * current form fields. markDelete only reaches the body when dataBean exists.
     */
    private fun editAddress(markDelete: Boolean) {
        val body = postBody {
            if (dataBean != null) {
                put("AddressId", dataBean!!.Id)
                // The server receives 1 for delete and 0 for a plain edit.
                put("MarkDelete", if (markDelete) 1 else 0)
            }
            put("RegionName", findViewById<TextView>(R.id.edit_tv_address).text)
            put("DetailedAddress", findViewById<EditText>(R.id.edit_et_detail).text)
            put("ContactPerson", findViewById<EditText>(R.id.edit_et_name).text)
            put("Tel", findViewById<EditText>(R.id.edit_et_mobile).text)
            put("IsDefault", findViewById<SwitchButton>(R.id.edit_sb_default).isChecked)
        }
        // Only the add path fires the refresh event before finishing; the edit path just finishes.
        if (dataBean != null) {
            settingViewModel.editShippingAddress(body) {
                finish()
            }
        } else {
            settingViewModel.addShippingAddress(body) {
                EventBusHelper.refreshGoodsData()
                finish()
            }
        }
    }

    companion object {
        /**
         * Passing no bean opens the screen in add mode.
         */
        fun start(context: Context, dataBean: ShippingAddressListBean.DataBean? = null) {
            val intent = Intent(context, AddressEditActivity::class.java)
            intent.putExtra("dataBean", dataBean)
            context.startActivity(intent)
        }
    }
}
