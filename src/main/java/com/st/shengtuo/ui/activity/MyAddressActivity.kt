/*
 * Lists the user's shipping addresses, lets each be edited or a new one added through
 * AddressEditActivity, and lets a row be picked for the caller. The list is fetched in onResume
 * rather than initData, so returning from the edit screen reloads it. Tapping a row returns that
 * address as the result and closes this screen.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MyAddressAdapter
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_my_address.*

private const val ADDRESS = "address"

class MyAddressActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            Intent(context, MyAddressActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    private var myAddressAdapter: MyAddressAdapter? = null
    private val settingViewModel by lazy {
        ViewModelProvider(mContext as ViewModelStoreOwner, BaseVMFactory.factory).get(SettingModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_address
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.my_shipping_address))

        my_address_rv.layoutManager = LinearLayoutManager(this)
        myAddressAdapter = MyAddressAdapter()
        my_address_rv.adapter = myAddressAdapter
        // Only the edit view is registered as a child click; taps elsewhere on a row go to the
        // item click listener below.
        myAddressAdapter?.addChildClickViewIds(R.id.item_my_address_edit)
        myAddressAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ShippingAddressListBean.DataBean
            when (view.id) {
                R.id.item_my_address_edit -> {
                    AddressEditActivity.start(this, item)
                }
            }
        }
        myAddressAdapter?.setOnItemClickListener { adapter, view, position ->
            myAddressAdapter?.let { addressAdapter ->
                val dataBean = addressAdapter.data[position]
                Intent(this@MyAddressActivity, SubmitOrderActivity::class.java).run {
                    // The address travels under the ADDRESS key, so the receiver must read that
                    // key, and the cast requires DataBean to be Serializable.
                    putExtra(ADDRESS, dataBean as Serializable?)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }

        my_address_ll_add.setOnClickListener {
            AddressEditActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // A null data field leaves both the list and the empty view untouched; an empty list hides
        // the list and shows empty_rl instead.
        settingViewModel.shippingAddressList {
            if (it.data != null) {
                if (it.data!!.size == 0) {
                    my_address_rv.visibility = View.GONE
                    empty_rl.visibility = View.VISIBLE
                } else {
                    my_address_rv.visibility = View.VISIBLE
                    empty_rl.visibility = View.GONE
                }
                // Each resume replaces the rows with the fresh response.
                myAddressAdapter?.data?.clear()
                myAddressAdapter?.setList(it.data)
            }
        }
    }
}
