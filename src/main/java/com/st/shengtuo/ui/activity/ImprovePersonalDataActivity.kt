/*
 * Collects a new user's name, gender, birthday, country and area, posts them as a profile update
 * and then opens the main screen. The country list loads once from queryCodeList during initData,
 * and choosing a country clears the area and calls getArea, which fills the second picker's lists
 * when its reply arrives. Each input change calls checkEnable, which enables submit only when
 * every required text field is non-empty. The chosen codes and birthday live in fields until the
 * submit handler reads them, while the skip action leaves without sending anything.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.st.shengtuo.MainActivity
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.BirthdayToAgeUtil
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_improve_personal_data.*

import java.util.Calendar

/***
 * 完善个人信息
 */
class ImprovePersonalDataActivity : BaseActivity() {
    /**
     * Created on first access, which is the queryCodeList call inside initData.
     */
    private val shengTuoModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java) }

    /**
     * Assigned in initData; the custom layout's cancel and confirm handlers refer back to this
     * field.
     */
    private lateinit var timeStartWheel: TimePickerView
    /**
     * Both codes stay empty until a picker selection sets them, and they are sent unchanged on
     * submit.
     */
    private var countryCode = ""
    private var areaCode = ""
    private var birthday = ""
    /**
     * 0 when the checked button's label equals R.string.man and 1 for any other label, set only on
     * submit.
     */
    private var sex = 0;
    /**
     * The name and code lists are parallel: index i of options1Items pairs with index i of
     * optionsCodeItems, and likewise for the options2 lists.
     */
    private var options1Items: List<String> = ArrayList()
    private var options2Items: List<String> = ArrayList()
    private var optionsCodeItems: List<String> = ArrayList()
    private var options2CodeItems: List<String> = ArrayList()
    /**
     * Assigned only inside the queryCodeList callback.
     */
    private lateinit var dataList: List<QueryCodeListBean.DataBean.ListBean>

    override fun getLayoutId(): Int {
        return R.layout.activity_improve_personal_data
    }

    companion object {

        /**
         * The mobile number travels as the "mobile" extra; without it the mobile field stays empty
         * and checkEnable keeps submit disabled.
         */
        fun start(activity: Activity, mobile: String) {
            val intent = Intent(activity, ImprovePersonalDataActivity::class.java)
            intent.putExtra("mobile", mobile)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.personal_information))
        setRightText(getString(R.string.skip))
        val mobile = intent.getStringExtra("mobile")
        improve_et_mobile.text = mobile
        // Skip opens the main screen and finishes this one without posting any data.
        baseRightText.setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        //姓名
        improve_et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

        })
        //国家地区
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                if (options1Items.isNotEmpty()) {
                    // The picker index selects from both parallel lists, so choosing row 2 sets
                    // the label to options1Items[2] and countryCode to optionsCodeItems[2].
                    improve_tv_country.text = options1Items[options1]
                    countryCode = optionsCodeItems[options1]
                    // Clearing the area label makes checkEnable disable submit until a new area is
                    // picked. It also hides the areaCode left over from the previous country.
                    improve_tv_province.text = ""
                    options2Items = ArrayList()
                    options2CodeItems = ArrayList()
                    // Refetches the areas for the new countryCode.
                    getArea()
                }
                // Runs even when the country list was still empty and the selection was ignored.
                checkEnable()
            })
                .setSubmitText(getString(R.string.confirm)) //确定按钮文字
                .setCancelText(getString(R.string.cancel)) //取消按钮文字
                .setTitleText(getString(R.string.select_country)) //标题
                .setSubCalSize(16)
                .setTitleSize(16)
                .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))
                .setSubmitColor(ContextCompat.getColor(this, R.color.c333333)) //确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.color_666666)) //取消按钮文字颜色
                .setContentTextSize(16) //滚轮文字大小
                .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .build()
        // A single-level picker, so options1 is the index into the area name and code lists.
        val pvOptions2: OptionsPickerView<String> =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                if (options2Items.isNotEmpty()) {
                    improve_tv_province.text = options2Items[options1]
                    // Only a real selection updates areaCode, so after a country change it keeps
                    // the old code until the user picks again.
                    areaCode = options2CodeItems[options1]
                }
                checkEnable()
            })
                .setSubmitText(getString(R.string.confirm)) //确定按钮文字
                .setCancelText(getString(R.string.cancel)) //取消按钮文字
                .setTitleText(getString(R.string.select_your_province)) //标题
                .setSubCalSize(16)
                .setTitleSize(16)
                .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))
                .setSubmitColor(ContextCompat.getColor(this, R.color.c333333)) //确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.color_666666)) //取消按钮文字颜色
                .setContentTextSize(16) //滚轮文字大小
                .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .build()

        //底部选择器获取当前时间时间
        val selectedDate = Calendar.getInstance()
        // Wheel showing year, month and day, starting at today's date. On selection it stores the
        // formatted birthday for submit and shows the computed age, which is what checkEnable
        // checks.
        timeStartWheel = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            val age = BirthdayToAgeUtil.birthdayToAge(date)
            birthday = Mytools.getTime(date, 1)
            improve_tv_age.text = age
            checkEnable()

        }).setDate(selectedDate)// 如果不设置的话，默认是系统时间
            .setLayoutRes(
                R.layout.layout_pickerview_custom_time
            ) {

                // The custom layout replaces the picker's own buttons, so these views supply
                // cancel and confirm.
                val cancel = it.findViewById<TextView>(R.id.time_wheel_tv_cancel)
                val conform = it.findViewById<TextView>(R.id.time_wheel_tv_confirm)
                cancel.setOnClickListener { timeStartWheel.dismiss() }
                conform.setOnClickListener {
                    // returnData fires the OnTimeSelectListener above; dismissing alone would
                    // discard the choice.
                    timeStartWheel.returnData()
                    timeStartWheel.dismiss()
                }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLineSpacingMultiplier(2f)
            .setDividerColor(ContextCompat.getColor(this, R.color.cD8D8D8))
            .build()
        // The country query sends an empty object under the "data" key.
        val data = JSONObject()
        val body = postBody {
            put("data", data)
        }
        //国家
        shengTuoModel.queryCodeList(body) {
            // Replaces both parallel lists together so their indexes stay aligned.
            dataList = it.data.list
            options1Items = dataList.map { bean -> bean.name }
            optionsCodeItems = dataList.map { bean -> bean.code }
        }

        //国家地区
        improve_rl_country.setOnClickListener {
            // The list is set on every tap, so the picker reflects whatever the last reply loaded.
            pvOptions.setPicker(options1Items)
            pvOptions.show()
        }

        //选择省市
        improve_rl_province.setOnClickListener {
            // options2Items is emptied on a country change and filled when getArea returns, so a
            // tap right after changing country shows an empty picker.
            pvOptions2.setPicker(options2Items)
            pvOptions2.show()
        }
        //选择年龄
        improve_rl_age.setOnClickListener {
            // Opens the birthday wheel built above.
            timeStartWheel.show()
        }
        //点击性别
        rg_all.setOnCheckedChangeListener { group, checkedId ->
            checkEnable()
        }
        //点击提交
        improve_tv_confirm.setOnClickListener {
            // Gender comes from the label of the checked radio button, not from its id.
            val genderType = rg_all.checkedRadioButtonId
            val genderButton = findViewById<View>(genderType) as RadioButton
            val gender = genderButton.text.toString()
            sex = if (gender == getString(R.string.man)) 0 else 1
            val postData = JSONObject()
            // The user id comes from the stored login info rather than from this form.
            postData.put("userId", UserManager.getUserInfo().data.userId)
            postData.put("userName", improve_et_name.text.toString())
            postData.put("userGender", sex)
            postData.put("birthday", birthday)
            // Country and area are sent both as their shown names and as their codes.
            postData.put("country", improve_tv_country.text.toString())
            postData.put("countryCode", countryCode)
            postData.put("area", improve_tv_province.text.toString())
            postData.put("areaCode", areaCode)
            val requestBody = postBody {
                put("data", postData)
            }
            // On success, finishing this screen means Back from the main screen does not return to
            // the form.
            shengTuoModel.update(requestBody) {
                MainActivity.start(this)
                finish()
            }

        }
    }

    /**
     * 获取省市
     */
    private fun getArea() {
        // Requests the areas of the currently selected countryCode.
        val data = JSONObject()
        data.put("code", countryCode)
        val body = postBody {
            put("data", data)
        }
        shengTuoModel.queryList(body) {
            // Overwrites both area lists together, keeping their indexes paired for pvOptions2.
            options2Items = it.data.list.map { bean -> bean.name }
            options2CodeItems = it.data.list.map { bean -> bean.code }

        }

    }

    /**
     * Checks name, mobile, age, country and area for non-empty text. Gender and the stored codes
     * are not checked.
     */
    fun checkEnable() {
        val name = improve_et_name.text.toString()
        val mobile = improve_et_mobile.text.toString()
        val age = improve_tv_age.text.toString()
        val country = improve_tv_country.text.toString()
        val province = improve_tv_province.text.toString()
        if (name.isNotEmpty() && mobile.isNotEmpty() && age.isNotEmpty() && country.isNotEmpty() && province.isNotEmpty()) {
            // The button's background drawable changes together with its enabled state, so it
            // always reflects whether submit is allowed.
            improve_tv_confirm.setBackgroundResource(R.drawable.shape_c272829_radius_5)
            improve_tv_confirm.isEnabled = true
        } else {
            improve_tv_confirm.setBackgroundResource(R.drawable.shape_c7c3c3_radius_5)
            improve_tv_confirm.isEnabled = false

        }
    }

}
