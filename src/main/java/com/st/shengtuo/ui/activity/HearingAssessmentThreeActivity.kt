/*
 * Runs a five-step pure-tone test on the left hearing aid. initialManufacture prepares the device
 * and plays the first tone, and each tap on confirm or cancel moves the current level up or down
 * or records it as the result for the current frequency. The frequency (name) and the device
 * offset (dealDb) both depend on how many results list holds, so adding to list is what advances
 * the test. After the fifth result the list goes to HearingAssessmentResultActivity. Retest clears
 * the results and replays the first tone, and onDestroy takes the device out of modelling mode and
 * switches memory to Constant.pa.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.Log

import com.ark.ArkException
import com.ark.Manufacturing
import com.ark.TransducerPort
import com.ark.WirelessControl
import com.calvivio.commom.net.bean.QueryAudiogramBean
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.config.Constant
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel

import kotlinx.android.synthetic.main.activity_hearing_assessment_three.*

/**
 * 听力评估
 */
class HearingAssessmentThreeActivity : BaseActivity() {
    private var leftManufacturing: Manufacturing? = null
    // Never reassigned in this class, so only the Left branch of initialManufacture runs here.
    private var side: HearingAidModel.Side = HearingAidModel.Side.Left
    // Response state for the current frequency: 0 at the start of a frequency, 1 after any confirm
    // tap, 2 after a cancel tap that lowered the level; a cancel tap while it is 1 records the
    // level.
    private var select: Int = 0
    // False when no descriptor exists or initialisation threw ArkException; every later
    // generateTone call is skipped while it is false.
    private var istype = true;
    private var cUserId = ""
    private var cName = ""
    private var cDeviceId = ""
    // Recorded results, one per frequency in test order; its size is the step index that drives
    // name and dealDb.
    private var list = ArrayList<QueryAudiogramBean.DataBean.ListBean>()
    // Level shown on screen before the dealDb offset is applied; each frequency starts at 40.
    private var db = 40


    override fun getLayoutId() = R.layout.activity_hearing_assessment_three
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.dental_bone_guide_hearing_assessment))
        cUserId = intent.getStringExtra("userId") ?: ""
        cDeviceId = intent.getStringExtra("cDeviceId") ?: ""
        cName = intent.getStringExtra("cName") ?: ""

        setRightText(getString(R.string.retest))
        initialManufacture(side)
        baseRightText.setOnClickListener {
            DialogUtils.retest(this)
                .setOnViewClickListener { holder, view, dialog ->
                    when (view.id) {
                        R.id.dialog_retest_tv_confirm -> {
                            // Emptying list also sends name back to 1000 Hz and the offset back to
                            // 60, so the replayed tone is 1000 Hz at 40 - 60 = -20.
                            list.clear()
                            db = 40
                            select = 0
                            hearing_tv_num.text = (list.size + 1).toString() + "/5"
                            tv_hz.text = name + "Hz  " + db + "dB"
                            if (istype) {
                                Log.d("ss", "db5 = " + db)
                                leftManufacturing?.generateTone(name.toInt(), dealDb(db))
                            }
                        }
                    }
                    dialog.dismiss()
                }.create().show()
        }
        titlebar.getLeftImageButton().setOnClickListener {
            DialogUtils.exitHearingTest(this)
                .setOnViewClickListener { holder, view, dialog ->
                    when (view.id) {

                        R.id.dialog_exit_tv_confirm -> {
                            finish()
                        }
                    }
                    dialog.dismiss()
                }.create().show()
        }
        iv_sound.setBackgroundResource(R.drawable.custom_anim)
        (iv_sound.background as AnimationDrawable).start()
        // Confirm raises the level by 5 until 60 and records at 60: from 40 it goes 45, 50, 55,
        // 60, and the next tap saves 60.
        hearing_tv_confirm.setOnClickListener {
            select = 1
            if (db < 60) {
                db += 5
            } else {
                val bean = QueryAudiogramBean.DataBean.ListBean()
                bean.name = name
                bean.value = db.toString()
                list.add(bean)
                db = 40
                select = 0
                if (list.size == 5) {
                    HearingAssessmentResultActivity.start(
                        this,
                        list,
                        cUserId,
                        cDeviceId,
                        cName
                    )
                } else {
                    hearing_tv_num.text = (list.size + 1).toString() + "/5"
                }
            }
            // After a result is saved, name already points to the next frequency, so the label and
            // tone move on while db shows the reset 40.
            tv_hz.text = name + "Hz  " + db + "dB"
            if (list.size < 5) {
                if (istype) {
                    Log.d("ss", "db5 = $db")
                    leftManufacturing?.generateTone(name.toInt(), dealDb(db))
                }
            }
        }
        hearing_tv_cancel.setOnClickListener {
            // A cancel after a confirm saves the current level: 40, cancel to 30, confirm to 35,
            // then cancel saves 35.
            if (select == 1) {
                val bean = QueryAudiogramBean.DataBean.ListBean()
                bean.name = name
                bean.value = db.toString()
                list.add(bean)
                db = 40
                select = 0
                if (list.size == 5) {
                    HearingAssessmentResultActivity.start(
                        this,
                        list,
                        cUserId,
                        cDeviceId,
                        cName
                    )
                } else {
                    hearing_tv_num.text = (list.size + 1).toString() + "/5"
                }
            } else {
                // Without an earlier confirm the level drops by 10 to a floor of -10, which the
                // next cancel saves: 40, 30, 20, 10, 0, -10, then saved.
                if (db == -10) {
                    val bean = QueryAudiogramBean.DataBean.ListBean()
                    bean.name = name
                    bean.value = db.toString()
                    list.add(bean)
                    db = 40
                    select = 0
                    if (list.size == 5) {
                        HearingAssessmentResultActivity.start(
                            this,
                            list,
                            cUserId,
                            cDeviceId,
                            cName
                        )
                    } else {
                        hearing_tv_num.text = (list.size + 1).toString() + "/5"
                    }
                } else {
                    db -= 10
                    select = 2
                }
            }
            tv_hz.text = name + "Hz  " + db + "dB"
            if (list.size < 5) {
                if (istype) {
                    Log.d("ss", "db5 = $db")
                    leftManufacturing?.generateTone(name.toInt(), dealDb(db))
                }
            }
        }
    }

    private fun getHearingAidModel(side: HearingAidModel.Side): HearingAidModel? =
        Configuration.instance().getDescriptor(side)

    override fun onDestroy() {
        super.onDestroy()
        // Both device calls are skipped when leftManufacturing was never created, and the memory
        // switch is skipped when no descriptor exists.
        leftManufacturing?.prepareDeviceForModeling(false)
        leftManufacturing?.stopTone()

        val hearingAidModel = getHearingAidModel(side) ?: return
        val wirelessControl: WirelessControl? = hearingAidModel.getWirelessControl()
        wirelessControl?.setCurrentMemory(Constant.pa)//听力评估结束回到当前程序
    }

    // Converts the screen level into the device level with an offset chosen by list.size: 60 at
    // 1000, 4000 and 6000 Hz, 65 at 2000 Hz and 70 at 3000 Hz. For example 50 dB at 3000 Hz is
    // sent as -20. Once five results exist it returns 0.
    fun dealDb(db: Int): Int {
        return when (list.size) {
            0, 3, 4 -> {
                db - 60

            }
            1 -> {
                db - 65
            }
            2 -> {
                db - 70

            }
            else -> 0
        }
    }

    // Frequency of the current step, indexed by list.size; any size past 4 gives 6000, which is
    // what the label shows after the fifth result.
    val name: String
        get() {
            return when (list.size) {
                0 -> {
                    "1000"
                }
                1 -> {
                    "2000"
                }
                2 -> {
                    "3000"
                }
                3 -> {
                    "4000"
                }
                4 -> {
                    "6000"
                }
                else -> "6000"
            }
        }

    private fun initialManufacture(side: HearingAidModel.Side) {
        try {
            // A missing descriptor returns from this method at once with istype false, so no tone
            // is played afterwards.
            val hearingAidModel = Configuration.instance().getDescriptor(side) ?: run { istype = false; return }
            val communicationAdaptor = hearingAidModel.getCommunicationAdaptor()
            if (side == HearingAidModel.Side.Left) {
                leftManufacturing = Configuration.productManager?.getManufacturing()
                // The device is initialised with the descriptor's adaptor and put into modelling
                // mode before the first tone; onDestroy turns modelling mode off again.
                leftManufacturing?.initializeDevice(communicationAdaptor)//初始化设备
                leftManufacturing?.prepareDeviceForModeling(true)
                leftManufacturing?.readPreampGain(TransducerPort.kMicrophone1)
                leftManufacturing?.generateTone(name.toInt(), dealDb(db))
                istype = true;
            } else {
                var rightManufacturing = Configuration.productManager?.getManufacturing()
                rightManufacturing?.initializeDevice(communicationAdaptor)//初始化设备
                rightManufacturing?.prepareDeviceForModeling(true)
            }
        } catch (e: ArkException) {
            istype = false
        }

    }

    companion object {

        fun start(activity: Activity, cUserId: String, cDeviceId: String, cName: String) {
            val intent = Intent(activity, HearingAssessmentThreeActivity::class.java)
            intent.putExtra("userId", cUserId)
            intent.putExtra("cDeviceId", cDeviceId)
            intent.putExtra("cName", cName)
            activity.startActivity(intent)
            // The caller is finished, so backing out of the test does not return to the countdown
            // screen.
            activity.finish()
        }
    }
}
