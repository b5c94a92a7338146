/*
 * Checks ambient noise before a hearing test. On each resume it asks for the microphone permission
 * if needed and starts a noise measurement through AudioRecordDemo. The dbEvent subscriber turns
 * each reported decibel level into a background image, a hint and the enabled state of the start
 * button. Pausing stops the measurement, and resuming replaces the recorder with a new one. The
 * three extras received in the launching intent go unchanged to HearingAssessmentTwoActivity when
 * the start button is tapped.
 */
package com.st.shengtuo.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity

import androidx.core.app.ActivityCompat

import com.calvivio.commom.event.DbEvent
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.AudioRecordDemo

import kotlinx.android.synthetic.main.activity_hearing_assessment.*

import org.greenrobot.eventbus.Subscribe

/**
 * 听力评估
 */
class HearingAssessmentActivity : BaseActivity() {
    private var audioRecordDemo: AudioRecordDemo? = null
    /**
     * Set when the user refuses the microphone request, so later resumes do not ask again; nothing
     * here clears it, so measurement stays off for the rest of this activity's life.
     */
    private var micDenied = false
    override fun getLayoutId() = R.layout.activity_hearing_assessment
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.dental_bone_guide_hearing_assessment))
        // Missing extras become empty strings, so the next screen always receives non-null values.
        val cUserId = intent.getStringExtra("userId") ?: ""
        val cDeviceId = intent.getStringExtra("cDeviceId") ?: ""
        val cName = intent.getStringExtra("cName") ?: ""
        tv_start_testing.setOnClickListener {
            HearingAssessmentTwoActivity.start(this, cUserId, cDeviceId, cName)
        }
    }

    //检测环境噪音
    private fun getVo() {
        // The recorder from an earlier resume is told to stop before a new one replaces it, so the
        // old measurement does not keep running untracked.
        audioRecordDemo?.setRun(false)
        audioRecordDemo = AudioRecordDemo()
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1 is matched in onRequestPermissionsResult, which starts the
                // measurement once permission is granted.
                if (!micDenied) ActivityCompat.requestPermissions(
                    mContext, arrayOf(
                        Manifest.permission.RECORD_AUDIO
                    ), 1
                )
            } else {
                goTo()
            }
        } else {
            goTo()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // A refusal and an empty result array, as when the request is interrupted, both count
            // as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goTo()
            } else {
                micDenied = true
            }
        }
    }

    private fun goTo() {
        // Uses the recorder created by the most recent getVo call; levels come back through
        // dbEvent rather than as a return value.
        audioRecordDemo?.getNoiseLevel()
    }

    override fun onPause() {
        super.onPause()
        audioRecordDemo?.setRun(false)
    }

    override fun onResume() {
        super.onResume()
        // The hint is reset to the high-noise text on every resume and stays so until the next
        // dbEvent replaces it.
        hearing_tv_hint1.text = getString(R.string.excessive_ambient_noise)
        hearing_tv_hint1.gravity = Gravity.CENTER
        getVo()
    }

    @Subscribe
    fun dbEvent(dbEvent: DbEvent) {
        val db = dbEvent.db
        // Only a level above 70 disables the start button. For example 71 disables it, while 70
        // and 40 both fall into the middle branch and 39 takes the low-noise branch.
        when {
            db > 70 -> {
                hearing_iv_bg.setImageResource(R.mipmap.icon_hearing_bg3)
                hearing_tv_hint1.text = getString(R.string.excessive_ambient_noise)
                tv_start_testing.setBackgroundResource(R.drawable.bg_c7c3c3_connecting_device)
                tv_start_testing.isEnabled = false
            }
            db < 40 -> {
                hearing_iv_bg.setImageResource(R.mipmap.icon_hearing_bg1)
                hearing_tv_hint1.text = getString(R.string.low_ambient_noise)
                tv_start_testing.setBackgroundResource(R.drawable.bg_black_connecting_device)
                tv_start_testing.isEnabled = true
            }
            else -> {
                hearing_iv_bg.setImageResource(R.mipmap.icon_hearing_bg2)
                hearing_tv_hint1.text = getString(R.string.high_ambient_noise)
                hearing_tv_hint1.gravity = Gravity.CENTER
                tv_start_testing.setBackgroundResource(R.drawable.bg_black_connecting_device)
                tv_start_testing.isEnabled = true
            }
        }
    }

    companion object {
        fun start(context: Context, cUserId: String, cDeviceId: String, cName: String) {
            // Extras are stored under the same keys that initData reads back.
            val intent = Intent(context, HearingAssessmentActivity::class.java)
            intent.putExtra("userId", cUserId)
            intent.putExtra("cDeviceId", cDeviceId)
            intent.putExtra("cName", cName)
            context.startActivity(intent)
        }
    }
}
