/*
 * List adapter that shows BLE devices one row at a time, with each row holding the address, name
 * and rssi of a BLEDeviceWrapper. The add, insert, remove and getItem overrides only forward to
 * ArrayAdapter, so list changes keep its default behaviour. getView reuses a recycled row when one
 * is offered and inflates device_element only when none is.
 */
package com.st.shengtuo.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.st.shengtuo.R

/**
 * The resource id is 0 because getView inflates rows itself; a null context or list throws at
 * construction.
 */
class BlEAdapter(context: Context?, objects: List<BLEDeviceWrapper>?):ArrayAdapter<BLEDeviceWrapper>(context!!, 0, objects!!) {
    override fun add(`object`: BLEDeviceWrapper?) {
        super.add(`object`)
    }

    override fun addAll(collection: MutableCollection<out BLEDeviceWrapper>) {
        super.addAll(collection)
    }

    override fun addAll(vararg items: BLEDeviceWrapper?) {
        super.addAll(*items)
    }

    override fun insert(`object`: BLEDeviceWrapper?, index: Int) {
        super.insert(`object`, index)
    }

    override fun remove(`object`: BLEDeviceWrapper?) {
        super.remove(`object`)
    }

    override fun getItem(position: Int): BLEDeviceWrapper? {
        return super.getItem(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bleDeviceWrapper = getItem(position)
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.device_element, parent, false)

        val address: TextView = view.findViewById(R.id.address)
        val name: TextView = view.findViewById(R.id.name)
        val rssi: TextView = view.findViewById(R.id.rssi)
        // The address is written only when it is non-null, so a recycled row keeps the previous
        // device's address text when the new item has none.
        bleDeviceWrapper!!.address?.let { address.setText(it) }
        name.text = bleDeviceWrapper.name
        // String concatenation turns rssi into text, so an rssi of -67 shows as "-67".
        rssi.text = "" + bleDeviceWrapper.rssi

        return view
    }
}
