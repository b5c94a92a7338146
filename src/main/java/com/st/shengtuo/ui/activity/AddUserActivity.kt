/*
 * A form for adding a user: name, mobile, birth date, gender, country, province/area and device
 * fields, sent through the view model's add call. On start it fetches the country list into two
 * parallel name and code lists. Choosing a country clears the province and requests that country's
 * areas, which fill a second pair of parallel lists. Each change to name, mobile, date, country,
 * province or gender runs checkEnable. Confirming opens a dialog, and only that dialog's confirm
 * view triggers saveUser.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.BirthdayToAgeUtil
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory

import kotlinx.android.synthetic.main.activity_add_user.*

import java.util.Calendar

class AddUserActivity : BaseActivity() {
    /**
     * Holds 0 or 1, set in saveUser from the checked radio button's text and sent as userGender.
     */
    private var sex = 0
    /**
     * Assigned only in the country-query callback and read only there, so it is never read before
     * assignment.
     */
    private lateinit var dataList: List<QueryCodeListBean.DataBean.ListBean>
    override fun getLayoutId(): Int = R.layout.activity_add_user

    private val shengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }

    /**
     * Assigned in initData before any click listener can show it; the custom layout's buttons
     * reach it only at click time.
     */
    private lateinit var timeStartWheel: TimePickerView

    /**
     * Empty until a date is picked; it is set together with the age text, which checkEnable
     * requires, so a submitted form carries a birthday.
     */
    private var birthday = ""
    private var countryCode = ""
    /**
     * Reset to empty whenever a new country is chosen, so an area of the previous country is never
     * sent with the new countryCode.
     */
    private var areaCode = ""
    /**
     * options1Items and optionsCodeItems are mapped in one pass order from dataList, so the same
     * index gives the name and code of the same country.
     */
    private var options1Items: List<String> = arrayListOf()
    /**
     * Area names for the current country, index-aligned with options2CodeItems; empty until
     * getArea's response arrives.
     */
    private var options2Items: List<String> = ArrayList()

    private var optionsCodeItems: List<String> = arrayListOf()
    private var options2CodeItems: List<String> = arrayListOf()

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.add_a_user))

        // Re-evaluates the confirm button after every edit of the name.
        add_user_et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        add_user_et_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The request body wraps this empty object under the "data" key.
        val data = JSONObject()

        shengTuoModel.queryCodeList(
            postBody {
                put("data", data)
            }) {
            // Until this callback runs, the country lists stay empty; since setPicker is called on
            // each tap, lists loaded later appear on the next tap.
            dataList = it.data.list
            options1Items = dataList.map {
                it.name
            }
            optionsCodeItems = dataList.map {
                it.code
            }
        }
        // options1 indexes both options1Items and optionsCodeItems. Clearing the province text
        // here also makes checkEnable disable confirm until a new area is picked.
        val countryPicker: OptionsPickerView<String> = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            add_user_tv_country.text = options1Items[options1]
            add_user_tv_province.text = ""
            areaCode = ""
            options2Items = arrayListOf()
            options2CodeItems = arrayListOf()
            countryCode = optionsCodeItems[options1]
            getArea()
            checkEnable()
        }
            .setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.select_country))//标题
            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(16)//标题文字大小
            .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))//标题文字颜色
            .setSubmitColor(ContextCompat.getColor(this, R.color.c333333))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(this, R.color.color_666666))//取消按钮文字颜色
            .setContentTextSize(16)//滚轮文字大小
            .setOutSideCancelable(false)
            .isRestoreItem(true)
            .build()


        // options1 indexes the area lists; when they are empty (no country yet or request pending)
        // nothing is stored, the province text stays as it was, and confirm stays disabled if no
        // area was picked.
        val provincePicker: OptionsPickerView<String> = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            if (options2Items.isNotEmpty()) {
                add_user_tv_province.text = options2Items[options1]
                areaCode = options2CodeItems[options1]
            }
            checkEnable()
        }
            .setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.select_your_province))//标题
            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(16)//标题文字大小
            .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))//标题文字颜色
            .setSubmitColor(ContextCompat.getColor(this, R.color.c333333))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(this, R.color.color_666666))//取消按钮文字颜色
            .setContentTextSize(16)//滚轮文字大小
            .setOutSideCancelable(false)
            .isRestoreItem(true)
            .build()


        // The date wheel opens positioned at the current date.
        val selectedDate = Calendar.getInstance() //系统当前时间


        //时间选择器
        timeStartWheel = TimePickerBuilder(this) { date, v -> //选中事件回调
            val s = BirthdayToAgeUtil.birthdayToAge(date)
            // The request gets the formatted date while the screen shows the age computed from the
            // same date.
            birthday = Mytools.getTime(date, 1)
            add_user_tv_age.text = s
            checkEnable()
        }.setDate(selectedDate).setLayoutRes(
            R.layout.layout_pickerview_custom_time
        ) { v -> //自定义布局
            val tvCancel = v.findViewById<TextView>(R.id.time_wheel_tv_cancel)
            val tvConfirm = v.findViewById<TextView>(R.id.time_wheel_tv_confirm)

            //取消按钮
            tvCancel.setOnClickListener { v2: View? ->
                timeStartWheel.dismiss()
            }
            // returnData fires the selection callback above with the wheel's date before
            // dismissing; cancel only dismisses, leaving birthday and age unchanged.
            tvConfirm.setOnClickListener { v3: View? ->
                timeStartWheel.returnData()
                timeStartWheel.dismiss()
            }
        }.setContentTextSize(18).setType(booleanArrayOf(true, true, true, false, false, false))
            .setLineSpacingMultiplier(2f).setDividerColor(
                ContextCompat.getColor(this, R.color.cD8D8D8)
            ).build()

        add_user_rl_country.setOnClickListener {
            // Setting the list on each tap shows whatever the country query has loaded so far.
            countryPicker.setPicker(options1Items)
            countryPicker.show()

        }

        add_user_rl_province.setOnClickListener {
            provincePicker.setPicker(options2Items)
            provincePicker.show()
        }

        add_user_rl_age.setOnClickListener {
            timeStartWheel.show()
        }

        add_user_rg.setOnCheckedChangeListener { group, checkedId ->
            checkEnable()
        }
        add_user_tv_confirm.setOnClickListener {
            // The dialog closes on any handled view click; only its confirm view goes on to save.
            DialogUtils.saveUserInfo(this).setOnViewClickListener { holder, view, dialog ->
                dialog.dismiss()
                if (view.id == R.id.dialog_save_user_info_tv_confirm) {
                    saveUser()
                }
            }.create().show()

        }
    }


    private fun getArea() {
        val queryData = JSONObject()
        // The code is captured so a late response is dropped: pick country A then B, and if A's
        // response arrives after, requestedCode A differs from countryCode B and the area lists
        // for B are kept.
        val requestedCode = countryCode
        queryData.put("code", requestedCode)
        shengTuoModel.queryList(
            postBody {
                put("data", queryData)
            }) { queryListBean ->

            if (requestedCode != countryCode) return@queryList
            // Both lists are mapped from the same response list, keeping names and codes
            // index-aligned for the province picker.
            options2Items = queryListBean.data.list.map { it.name }
            options2CodeItems = queryListBean.data.list.map { it.code }

        }
    }

    private fun saveUser() {
        val checkedRadioButtonId = add_user_rg.checkedRadioButtonId
        val view = findViewById<View>(checkedRadioButtonId) as RadioButton
        // The checked button whose text equals R.string.man gives 0; any other checked button
        // gives 1.
        sex = if (view.text.toString() == getString(R.string.man)) {
            0
        } else {
            1
        }
        val data = JSONObject()
        data["userId"] = UserManager.getUserInfo().data.userId
        // Country and area are sent both as their displayed names and as their codes.
        data["area"] = add_user_tv_province.text.toString()
        data["areaCode"] = areaCode
        data["country"] = add_user_tv_country.text.toString()
        data["countryCode"] = countryCode
        data["deviceId"] = add_user_et_device_number.text.toString()
        data["deviceName"] = add_user_et_device_name.text.toString()
        data["phonenumber"] = add_user_et_mobile.text.toString()
        data["birthday"] = birthday
        data["userGender"] = sex
        data["userName"] = add_user_et_name.text.toString()
        shengTuoModel.add(
            postBody {
                put("data", data)
            }) {
            // The screen closes only when add invokes this callback.
            finish()


        }
    }

    /**
     * The age text stands for the chosen birth date, and non-empty province text means an area and
     * its code were picked; both background and enabled state switch together.
     */
    fun checkEnable() {
        val name = add_user_et_name.text.toString()
        val mobile = add_user_et_mobile.text.toString()
        val age = add_user_tv_age.text.toString()
        val country = add_user_tv_country.text.toString()
        val province = add_user_tv_province.text.toString()
        if (name.isNotEmpty() && mobile.isNotEmpty() && age.isNotEmpty() && country.isNotEmpty() && province.isNotEmpty()) {
            add_user_tv_confirm.setBackgroundResource(R.drawable.shape_c272829_radius_5)
            add_user_tv_confirm.isEnabled = true
        } else {
            add_user_tv_confirm.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
            add_user_tv_confirm.isEnabled = false
        }

    }

    companion object {
        /**
         * Launches this screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AddUserActivity::class.java))
        }
    }
}
