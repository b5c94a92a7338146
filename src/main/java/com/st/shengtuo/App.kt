/*
 * Sets up the application process: the companion init registers app-wide default refresh header
 * and footer builders, and attachBaseContext and onCreate start the libraries in a fixed order.
 * The class also registers itself as activity lifecycle callbacks to keep a shared static list of
 * live AppCompatActivity instances. It passes memory-pressure signals on to Glide. The companion's
 * instance and wxapi are lateinit and are set in onCreate, so reading them before then throws
 * UninitializedPropertyAccessException.
 */
package com.st.shengtuo

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.pgyer.pgyersdk.PgyerSDKManager
import com.calvivio.commom.CommomApp
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.st.shengtuo.common.Mytools
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import org.litepal.LitePal
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

class App : Application(), Application.ActivityLifecycleCallbacks {

    private val TAG = "App"


    companion object {
        /**
         * Set as the first step after super.onCreate, so it is readable by everything started
         * later in onCreate.
         */
        lateinit var instance: Application
        lateinit var wxapi: IWXAPI
        /**
         * Filled by onActivityCreated and emptied by onActivityDestroyed, so it holds the
         * AppCompatActivity instances that are currently alive, in creation order.
         */
        val activities = ArrayList<AppCompatActivity>()

        /**
         * Runs once when the App class is first loaded, before any activity exists. Every
         * SmartRefreshLayout that sets no header or footer of its own then gets a ClassicsHeader
         * and a ClassicsFooter with a 20f drawable size.
         */
        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                ClassicsHeader(context)//指定为经典Header
            }
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                ClassicsFooter(context).setDrawableSize(20f)//指定为经典Footer
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Crash reporting starts before the remaining set-up calls.
        CrashReport.initCrashReport(applicationContext)
        // 初始化工具类
        Utils.init(this)
        initPgyerSDK(this)
        /**公共组件的初始化 **/
        CommomApp.initApp(this)

        Logger.addLogAdapter(AndroidLogAdapter())
        // Hawk must be built before any Hawk get or put call elsewhere in the app.
        Hawk.init(this).build()
        //禁止Android 9.0弹框
        Mytools.closeAndroidPDialog()

        //数据库
        LitePal.initialize(this)

        //二维码模块初始化
        ZXingLibrary.initDisplayOpinion(this)

        //监听Activity声明周期
        registerActivityLifecycleCallbacks(this)

        //微信注册
        registerWX()

        // Registers inflaters so AppCompat, Material, ConstraintLayout and CardView widgets can be
        // reskinned, while status bar colour and window background are left out of skinning.
        SkinCompatManager.withoutActivity(this)// 基础控件换肤初始化
                .addInflater(SkinAppCompatViewInflater())// 基础控件换肤初始化
                .addInflater(SkinMaterialViewInflater())// material design 控件换肤初始化[可选]
                .addInflater(SkinConstraintViewInflater())// ConstraintLayout 控件换肤初始化[可选]
                .addInflater(SkinCardViewInflater())// CardView v7 控件换肤初始化[可选]
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)// 关闭windowBackground换肤功能
                .loadSkin()


        //预先创建并销毁一个 WebView
        try {
            // Building one WebView loads the WebView implementation in this process. The catch
            // keeps a failure here from stopping start-up.
            val webView = WebView(this)
            webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace();
        }




    }

    /**
     * Stores the API in the companion so other classes reach it as App.wxapi, registering with the
     * same app id passed to createWXAPI.
     */
    private fun registerWX() {
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        wxapi.registerApp("YOUR_WX_APP_ID")
    }

    private fun initPgyerSDK(application: Application) {
        //自定义配置
        PgyerSDKManager.Init()
                .setContext(application)
                .start()
    }

    /**
     * Runs before onCreate, so MultiDex is installed before any class from a secondary dex file is
     * needed.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        val builder = PgyerSDKManager.Init().setContext(this)
        builder.start()
    }

    /**
     * At TRIM_MEMORY_UI_HIDDEN, when no UI of the app is visible, the whole Glide memory cache is
     * dropped. At every level Glide is also told the level so it can shrink its caches to match.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory();
    }

    /* *****************************************************************************************************/
    /*                                         Lifecycle                                                      */
    /* ****************************************************************************************************/



    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only AppCompatActivity instances fit the list's element type, so other activities are
        // not tracked.
        if (activity is AppCompatActivity) {
            activities.add(activity)
        }
    }

    /**
     * These callbacks are required by ActivityLifecycleCallbacks and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removing an activity that was never added, such as a plain Activity, leaves the list
        // unchanged.
        activities.remove(activity)
    }


}
