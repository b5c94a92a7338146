/*
 * Lets the signed-in user view and edit their profile: name, gender, birthday, country, province
 * and avatar. It loads the stored user info and the country list as soon as it opens. The country
 * list fills the country picker, and each country chosen loads its provinces through getArea. The
 * birthday wheel and avatar upload update local fields. On confirm, those fields and the texts on
 * screen are sent in one update request.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.calvivio.headpicker.util.PickerUtil
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.BirthdayToAgeUtil
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_basic_information.*
import java.util.Calendar

class BasicInformationActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, BasicInformationActivity::class.java))
        }
    }

    /**
     * Gender sent on confirm: 0 when the checked radio button's text equals R.string.man,
     * otherwise 1.
     */
    private var sex = 0
    /**
     * Assigned only in the queryCodeList callback, so it must not be read before that response
     * arrives.
     */
    private lateinit var dataList: List<QueryCodeListBean.DataBean.ListBean>
    private lateinit var timeStartWheel: TimePickerView
    /**
     * Holds either the birthday from the loaded profile or the string Mytools.getTime builds from
     * the wheel's date; it is sent as is on confirm.
     */
    private var birthday = ""
    /**
     * Country and province codes sent on confirm; they are kept next to the visible names, which
     * are sent separately.
     */
    private var countryCode = ""
    private var areaCode = ""

    /**
     * Country names and optionsCodeItems are parallel lists, so index i of one matches index i of
     * the other; the picker callback relies on this to read both at the same index.
     */
    private var options1Items = mutableListOf<String>();
    /**
     * Province names and codes, parallel in the same way; getArea replaces both lists whenever the
     * country changes.
     */
    private var options2Items = mutableListOf<String>()
    private var optionsCodeItems= mutableListOf<String>()
    private var options2CodeItems= mutableListOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_basic_information
    }

    /**
     * Avatar URL from the loaded profile or from the latest upload; the server only gets it when
     * the user confirms.
     */
    internal var userAvatar = ""
    private val shengTuoModel by lazy { ViewModelProviders.of(this, BaseVMFactory.getFactory())[ShengTuoModel::class.java] }

    /**
     * Registered as a field initialiser because a launcher has to be registered before the
     * activity starts. Only a RESULT_OK result copies the returned "name" extra into the name
     * view; a cancel leaves the old name.
     */
    private val myActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val bundle = it.data?.extras
            val string = bundle?.getString("name")
            use_tv_name.text = string
        }
    }

    override fun initData() {
        super.initData()

        setTitle(getString(R.string.personal_information))
        use_tv_name.setOnClickListener {
            val intent = Intent(this, EditNameActivity::class.java)
            intent.putExtra("name",use_tv_name.text.toString())
            myActivity.launch(intent)
        }

        // The profile request sends an empty JSON object as its data.
        val body = postBody {
            put("data", JSONObject())
        }
        shengTuoModel.loadUserInfo(body) {
            UserManager.saveUserInfo(it)

            val data = it.data
            Glide.with(this).load(data.userHeader).placeholder(R.mipmap.ic_launcher).into(use_iv_avatar)
            use_tv_name.text = data.userName
            use_tv_mobile.text = data.phonenumber
            use_tv_age.text = data.userAge
            use_tv_country.text = data.country
            use_tv_province.text = data.area
            userAvatar = data.userHeader
            countryCode = data.countryCode
            areaCode = data.areaCode
            birthday = data.birthday
            // Loads provinces for a country that is already saved, so the province picker has
            // items without the user choosing a country again.
            if (data.countryCode.isNotEmpty()) {
                getArea()
            }
            // Only "0" selects the man button; any other value, including an empty one, selects
            // woman.
            if (data.userGender == "0") {
                use_rb_man.isChecked = true
            } else {
                use_rb_woman.isChecked = true
            }
        }

        use_iv_avatar.setOnClickListener {

            DialogUtils.selectHeader(mContext)

        }

        val body2 = postBody {
            put("data", JSONObject())
        }
        // Until this response arrives, options1Items is empty and the country picker opens with
        // nothing to choose.
        shengTuoModel.queryCodeList(body2) {
            dataList = it.data.list
            options1Items = dataList.map { it.name }.toMutableList()
            optionsCodeItems = dataList.map { it.code }.toMutableList()
        }

        // Picking a new country clears the province text, the area code and both province lists
        // before getArea runs. Without this, a province of the previous country could be submitted
        // while the new list is loading.
        val pickerCountry = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            use_tv_country.text = options1Items[options1]
            use_tv_province.text = ""
            areaCode = ""
            options2Items = mutableListOf()
            options2CodeItems = mutableListOf()
            countryCode = optionsCodeItems[options1]
            getArea()
        }.setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.select_country))
            .setSubCalSize(16)
            .setTitleSize(16)
            .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))
            .setSubmitColor(ContextCompat.getColor(this, R.color.c333333))
            .setCancelColor(ContextCompat.getColor(this, R.color.color_666666))
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .isRestoreItem(true)
            .build<String>()

        val pickerProvince = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            if (options2Items.isNotEmpty()){
                // The picker has a single column, so the chosen province's index arrives as
                // options1.
                use_tv_province.text = options2Items[options1]
                areaCode = options2CodeItems[options1]
            }
        }.setSubmitText(getString(R.string.confirm))//确定按钮文字
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setTitleText(getString(R.string.select_your_province))
            .setSubCalSize(16)
            .setTitleSize(16)
            .setTitleColor(ContextCompat.getColor(this, R.color.color_666666))
            .setSubmitColor(ContextCompat.getColor(this, R.color.c333333))
            .setCancelColor(ContextCompat.getColor(this, R.color.color_666666))
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .isRestoreItem(true)
            .build<String>()

        val startDate = Calendar.getInstance()

        // Works out the age shown on screen and the birthday string that is sent, both from the
        // same picked date.
        timeStartWheel = TimePickerBuilder(this) { date, v ->
            val age = BirthdayToAgeUtil.birthdayToAge(date)
            birthday = Mytools.getTime(date,1)
            use_tv_age.text = age
        }.setDate(startDate).setLayoutRes(R.layout.layout_pickerview_custom_time) {
            val time_wheel_tv_cancel = it.findViewById<TextView>(R.id.time_wheel_tv_cancel)
            val time_wheel_tv_confirm = it.findViewById<TextView>(R.id.time_wheel_tv_confirm)
            time_wheel_tv_cancel.setOnClickListener {
                timeStartWheel.dismiss()
            }
            time_wheel_tv_confirm.setOnClickListener {
                timeStartWheel.returnData()
                timeStartWheel.dismiss()
            }
        }
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLineSpacingMultiplier(2f)
            .setDividerColor(ContextCompat.getColor(this, R.color.cD8D8D8))
            .build()

        use_rl_country.setOnClickListener {
            // setPicker is called on every open because the item lists are replaced by new objects
            // when responses arrive. A list set once at build time would stay stale.
            pickerCountry.setPicker(options1Items)
            pickerCountry.show()
        }
        use_rl_province.setOnClickListener {
            pickerProvince.setPicker(options2Items)
            pickerProvince.show()

        }
        use_rl_age.setOnClickListener {
            timeStartWheel.show()
        }


        use_tv_confirm.setOnClickListener {

            // Gender is read from the checked button's label, not from its id.
            sex = if ((findViewById<View>(use_rg.checkedRadioButtonId) as RadioButton).text.toString() == getString(R.string.man))0 else  1

            val jsonObject = JSONObject()
            // The user id comes from the profile stored by UserManager, not from this screen.
            jsonObject["userId"] = UserManager.getUserInfo().data.userId
            jsonObject["userName"] = use_tv_name.text.toString()
            jsonObject["userGender"] = sex
            jsonObject["birthday"] = birthday
            jsonObject["country"] = use_tv_country.text.toString()
            jsonObject["countryCode"] = countryCode
            jsonObject["area"] = use_tv_province.text.toString()
            jsonObject["areaCode"] = areaCode
            jsonObject["userHeader"] = userAvatar


            val body = postBody {
                put("data", jsonObject)
            }

            // The returned profile replaces the stored one before the screen closes, so other
            // screens that read UserManager see the new values.
            shengTuoModel.update(body) {
                UserManager.saveUserInfo(it)
                finish()
            }
        }
    }

    /**
     * Asks for the provinces of the current countryCode. The reply fills the name and code lists
     * together, keeping them the same length.
     */
    private fun getArea() {
        val areaObject = JSONObject()
        areaObject["code"] = countryCode
        val body = postBody {
            put("data", areaObject)
        }
        shengTuoModel.queryList(body) {
            options2Items = it.data.list.map { it.name }.toMutableList()
            options2CodeItems= it.data.list.map { it.code }.toMutableList()
        }

    }


    /**
     * Passes permission results to PickerUtil so it can continue its camera or gallery flow, using
     * this app's file provider authority.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PickerUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, "com.st.shengtuo.fileprovider")
    }

    /**
     * Last step of the avatar flow started by DialogUtils.selectHeader. PickerUtil returns the
     * picked file's path, or null, in which case nothing happens. The file is compressed with
     * lubanFile and then uploaded. The URL from the upload is stored and shown, and it is saved to
     * the profile only on confirm.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = PickerUtil.onActivityResult(requestCode, resultCode, data, wrapContext, 1)// 得到文件的路径

        source?.let {
            wrapContext.lubanFile(it) { file ->
                shengTuoModel.uploadImage(file) {
                    userAvatar = it.data.url
                    Glide.with(this).load(userAvatar).placeholder(R.mipmap.ic_launcher).into(use_iv_avatar)
                }
            }
        }
    }
}
