/*
 * Lets the user pick a shipping address for an order, starting from the order's current address,
 * which arrives as an extra. Every resume refetches the address list through SettingModel and
 * pre-marks the entry whose Id matches that address. The adapter's item click keeps a single
 * marked entry. On confirm, the marked entry's id is either sent with the order id to
 * reviseAddress, or, when there is no order id, handed back to the caller as the result.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.OrderDetailBean
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.ReviseAddressAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory

class ReviseAddressActivity : BaseActivity() {
    private val settingViewModel by lazy {
        ViewModelProvider(mContext as ViewModelStoreOwner, BaseVMFactory.factory).get(SettingModel::class.java)
    }

    private var reviseAddressAdapter: ReviseAddressAdapter? = null
    private var addressJsonBean: OrderDetailBean.DataBean.AddressJsonBean? = null

    companion object {
        /**
         * orderId may be null; a null orderId makes the confirm button return the choice instead
         * of saving it. The activity is started for a result with request code 10002.
         */
        fun start(activity: BaseActivity, orderId: String?, addressBean: OrderDetailBean.DataBean.AddressJsonBean) {
            val intent = Intent(activity, ReviseAddressActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("addressBean", addressBean)
            activity.startActivityForResult(intent, 10002)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_revise_address
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.revise_address))
        val id = intent.getStringExtra("orderId")
        val serializableExtra = intent.getSerializableExtra("addressBean")
        // A missing extra, or one of another type, leaves addressJsonBean null. The header views
        // then keep their layout text and no list entry is pre-marked.
        addressJsonBean = if (serializableExtra != null && serializableExtra is OrderDetailBean.DataBean.AddressJsonBean) {
            serializableExtra
        } else {
            null
        }
        if (addressJsonBean != null) {
            findViewById<TextView>(R.id.revise_tv_city).text = addressJsonBean?.RegionName
            findViewById<TextView>(R.id.revise_tv_detail).text = addressJsonBean?.DetailedAddress
            findViewById<TextView>(R.id.revise_tv_name).text = addressJsonBean?.ContactPerson
            findViewById<TextView>(R.id.revise_tv_mobile).text = addressJsonBean?.Tel
        }
        findViewById<RecyclerView>(R.id.revise_address_rv).layoutManager = LinearLayoutManager(this)
        reviseAddressAdapter = ReviseAddressAdapter()
        findViewById<RecyclerView>(R.id.revise_address_rv).adapter = reviseAddressAdapter
        // Marks only the tapped position and clears all others, so confirm finds at most one
        // selected entry.
        reviseAddressAdapter?.setOnItemClickListener { adapter, view, position ->
            reviseAddressAdapter?.data?.forEachIndexed { index, dataBean ->
                dataBean.isSelected = position == index
            }
            reviseAddressAdapter?.notifyDataSetChanged()
        }
        // With an order id the order's address is changed on the server; otherwise the selection is returned to the caller
        findViewById<TextView>(R.id.revise_address_tv_confirm).setOnClickListener {
            val list = reviseAddressAdapter?.data?.filter { it.isSelected }
            // Nothing happens when no entry is selected.
            if (list.isNullOrEmpty()) return@setOnClickListener
            if (id != null) {
                // The screen closes only from the reviseAddress callback, after the request
                // completes.
                settingViewModel.reviseAddress(postBody {
                    put("orderid", id)
                    put("addressid", list?.first()?.Id)
                }) {
                    finish()
                }

            } else {
                val intent = Intent().apply {
                    // The first selected entry goes back under the key "dataBean" with RESULT_OK.
                    putExtra("dataBean", list?.first())
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        findViewById<TextView>(R.id.revise_address_tv_add).setOnClickListener {
            // A newly added address appears on return because onResume reloads the list.
            AddressEditActivity.start(this)
        }
    }

    fun getList() {
        // Entries matching the original address Id are marked before the list reaches the adapter.
        settingViewModel.shippingAddressList {
            it.data.forEach {
                if (it.Id == addressJsonBean?.Id) {
                    it.isSelected = true
                }
            }
            reviseAddressAdapter?.setList(it.data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, rather than once in initData, picks up changes made in the address
        // editor.
        getList()
    }
}
