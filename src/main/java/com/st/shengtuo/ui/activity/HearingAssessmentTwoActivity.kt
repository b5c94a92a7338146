/*
 * Shows a four-second countdown before the tone test, then opens HearingAssessmentThreeActivity
 * with the same user, device and name extras. The timer is created and started in initData and
 * cancelled in onDestroy, so leaving the screen early stops the launch.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer

import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_hearing_assessment_two.*

/**
 * 听力评估
 */
class HearingAssessmentTwoActivity : BaseActivity() {

    private var myCountDownTimer: MyCountDownTimer? = null
    private var cUserId = ""
    private var cName = ""
    private var cDeviceId = ""
    override fun getLayoutId() = R.layout.activity_hearing_assessment_two
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.dental_bone_guide_hearing_assessment))
        cUserId = intent.getStringExtra("userId") ?: ""
        cDeviceId = intent.getStringExtra("cDeviceId") ?: ""
        cName = intent.getStringExtra("cName") ?: ""
        myCountDownTimer = MyCountDownTimer()
        myCountDownTimer!!.start()
    }

    inner class MyCountDownTimer :// 第一个参数是总时间，第二个参数是间隔时间 都是毫秒为单位的
        CountDownTimer(TIME_PARAM_ONE, TIME_PARAM_TWO) {

        override fun onFinish() {
            // Starting the next screen also finishes this one, because start calls finish on the
            // activity passed in.
            HearingAssessmentThreeActivity.start(
                this@HearingAssessmentTwoActivity,
                cUserId,
                cDeviceId,
                cName
            )
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division shows whole seconds left, so 2500 ms remaining shows 2.
            hearing_tv_time.text = (millisUntilFinished / 1000).toString()
        }

    }

    companion object {
        /**
         * 4000 ms in total, with a tick every 1000 ms.
         */
        const val TIME_PARAM_ONE = 4000L// 总时间和间隔时间
        const val TIME_PARAM_TWO = 1000L
        fun start(activity: Activity, cUserId: String, cDeviceId: String, cName: String) {
            val intent = Intent(activity, HearingAssessmentTwoActivity::class.java)
            intent.putExtra("userId", cUserId)
            intent.putExtra("cDeviceId", cDeviceId)
            intent.putExtra("cName", cName)
            activity.startActivity(intent)
            // Finishing the caller removes the noise-check screen, so back navigation does not
            // return to it.
            activity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from opening the test screen after this activity is gone.
        myCountDownTimer?.cancel()
    }
}
