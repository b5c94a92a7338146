/*
 * Main screen that hosts three tab fragments in a ViewPager and keeps that pager and a bottom
 * navigation bar in step in both directions. Each side moves the other: selecting a page selects
 * the matching menu item, and tapping an item jumps to the matching page and swaps the icons.
 * onCreate initialises the configuration on a fresh start, loads a saved configuration when one
 * exists, and tags crash reports with the device model. The back key needs a second press within
 * two seconds, which then ends the process.
 */
package com.st.shengtuo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.ark.ArkException
import com.blankj.utilcode.util.DeviceUtils
import com.orhanobut.logger.Logger
import com.pgyer.pgyersdk.PgyerSDKManager
import com.calvivio.commom.net.bean.UpdateAppBean
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.AudiometryFragment
import com.st.shengtuo.ui.fragment.HomeFragment
import com.st.shengtuo.ui.fragment.MineFragment
import com.st.shengtuo.util.CheckPermissionUtils
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.vm.MineViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Timer
import java.util.TimerTask

/**
 * 起始页
 */

class MainActivity : BaseActivity() {
    private var appBean: UpdateAppBean.AppBean? = null
    /**
     * True only during the two-second window after the first back press. exitBy2click sets it, and
     * its timer thread clears it.
     */
    private var isExit: Boolean = false
    /**
     * Each fragment is created once per activity. Its index in the fragments array (home 0,
     * audiometry 1, mine 2) is the index used by setCurrentItem and the tags array.
     */
    private val homeFragment = HomeFragment()
    private val audiometryFragment = AudiometryFragment()

    private val mineFragment = MineFragment()

    /**
     * Lazy so that getString runs only after the activity has its resources. The title order must
     * match the fragments array.
     */
    private val tags by lazy {
        arrayOf(getString(R.string.home), getString(R.string.audiometry), getString(R.string.mine))
    }
    private val settingViewModel by lazy {
        // The cast throws ClassCastException if mContext is not a ViewModelStoreOwner.
        ViewModelProvider(mContext as ViewModelStoreOwner, BaseVMFactory.factory).get(SettingModel::class.java)
    }
    private val fragments by lazy {
        arrayOf<Fragment>(homeFragment, audiometryFragment, mineFragment)
    }

    companion object {
        private val TAG = "MainActivity"
        private val INITIAL_REQUEST = 1337
        /**
         * Evaluates to 1340.
         */
        private val LOCATION_REQUEST = INITIAL_REQUEST + 3
        const val BLE_ENABLE_CODE = 2
        const val GPS_ENABLE_CODE = 3
        fun start(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 只有当应用不是从后台恢复（savedInstanceState 为空）时才初始化应用配置
        super.onCreate(savedInstanceState)
        // Kotlin's null-safe != treats a null action as unequal, so an ordinary launch passes;
        // only a fresh start, not a restored one, initialises configuration.
        if (savedInstanceState == null && intent.action != Intent.ACTION_APPLICATION_PREFERENCES && intent.action !=
                Intent.ACTION_SHUTDOWN
        ) {
            try {
                Logger.t(TAG).d("初始化SDK")
                // If this throws ArkException, the error is logged and start-up continues without
                // this configuration.
                Configuration.instance().initialiseConfiguration(this)
            } catch (e: ArkException) {
                e.printStackTrace();
                Logger.t(TAG).d("初始化失败SDK ArkException")
                Logger.t(TAG).e(e, e.message.toString())
            }
        }

        // 存在已保存的配置时加载配置
        if (Configuration.instance()
                .isSavedPreferenceConfigEmpty() == false && intent.action != Intent.ACTION_APPLICATION_PREFERENCES
        ) {
            // Unlike initialisation, this also runs when the activity is restored from saved
            // state.
            Configuration.instance().load(this)
        }
        CrashReport.setDeviceModel(this, DeviceUtils.getModel())

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private val mineViewModel by lazy {
        ViewModelProvider(this, BaseVMFactory.factory).get(MineViewModel::class.java)
    }

    /** The shop screens read the signed-in user's profile from UserManager: it is fetched again each time the main screen shows. */
    override fun onResume() {
        super.onResume()
        mineViewModel.profile {}
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        setSwipeBackEnable(false)
        // The adapter's resume-only-current behaviour leaves only the visible fragment in the
        // resumed state.
        view_pager.adapter = TagVpAdapter(supportFragmentManager, fragments, tags)
        // A limit of 3 covers the two pages beside the current one, so all three fragments keep
        // their views once built and switching tabs does not rebuild them.
        view_pager.offscreenPageLimit = 3
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The menu item index equals the page index, so the menu order must match the
                // fragments array. Selecting it through the bar also swaps in its selected icon.
                nav_view.selectedItemId = nav_view.menu.getItem(position).itemId
            }
        })
        Log.d("SDK_INT", "initData: ${Build.VERSION.SDK_INT}")

        // Clearing the tint shows each mipmap in its own colours, since selection is shown by
        // swapping icons rather than by tint.
        nav_view.itemIconTintList = null

        // The pager starts on page 0, so the home icon starts in its selected form.
        nav_view.menu.findItem(R.id.navigation_home).setIcon(R.mipmap.home_selected)
        // setCurrentItem on the page already shown fires no onPageSelected, so the bar and pager
        // stop after one round of triggering each other.
        nav_view.setOnNavigationItemSelectedListener {
            resetDefaultIcon()
            when (it.itemId) {
                R.id.navigation_home -> {
                    view_pager.setCurrentItem(0, false)
                    it.setIcon(R.mipmap.home_selected)
                }
                R.id.navigation_audiometry -> {
                    view_pager.setCurrentItem(1, false)
                    it.setIcon(R.mipmap.audiometry_selected)
                }
                R.id.navigation_mine -> {
                    view_pager.setCurrentItem(2, false)
                    it.setIcon(R.mipmap.mine_selected)
                }
            }
            // Returning true lets the bar mark the tapped item as selected.
            return@setOnNavigationItemSelectedListener true
        }

        if (AppVariate.isUpdate) {
            // Any permissions returned are requested with request code 100. An empty array
            // requests nothing.
            val permissions = CheckPermissionUtils.checkPermission(this)
            if (permissions.isEmpty()) {
            } else {
                ActivityCompat.requestPermissions(
                    this, permissions,
                    100
                )
            }

        }
    }

    private fun startInstallPermissionSettingActivity() {
        // Opens the system screen that allows installs from unknown sources for com.st.shengtuo,
        // with result code 2000.
        val packageURI = Uri.parse("package:com.st.shengtuo")
        val intent: Intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, 2000)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results are only passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun resetDefaultIcon() {
        // Every icon is set back to its unselected form, so after the listener runs only the
        // chosen item shows a selected icon.
        nav_view.menu.findItem(R.id.navigation_home).setIcon(R.mipmap.home_unselect)
        nav_view.menu.findItem(R.id.navigation_audiometry).setIcon(R.mipmap.audiometry_unselect)
        nav_view.menu.findItem(R.id.navigation_mine).setIcon(R.mipmap.mine_unselect)
    }


    override fun onBackPressed() {

        exitBy2click() // 调用双击退出函数
    }

    /**
     * First press: set isExit, show a toast, and schedule a one-shot Timer for 2000 ms that clears
     * the flag. A second press inside that window calls System.exit(0), which ends the process
     * without the usual activity finishing.
     */
    private fun exitBy2click() {
        val timer: Timer
        if (isExit == false) {
            isExit = true // 准备退出
            Toast.makeText(
                this, getString(R.string.press_it_again_to_quit_the_program),
                Toast.LENGTH_SHORT
            ).show()
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    isExit = false // 取消退出
                    // Cancelling after the single task has run ends the Timer's background thread.
                    timer.cancel()
                }
            }, 2000) // 2秒后取消退出状态
        } else {
            System.exit(0)
        }
    }

}
