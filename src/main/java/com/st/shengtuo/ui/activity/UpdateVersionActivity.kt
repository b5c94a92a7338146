/*
 * Asks the server for the latest app version and enables the update button only when the reported
 * version name differs from the installed one. A tap first checks runtime permissions (request
 * code 100). On Android O and later it then checks the unknown-sources install grant (request code
 * 2000). Both results come back through onRequestPermissionsResult and onActivityResult into the
 * same flow. appBean, set from the version reply, supplies the download URL to installApp. A
 * downloaded APK is installed only if its package name and signing certificates match the
 * installed app's.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.maning.updatelibrary.InstallUtils
import com.calvivio.commom.net.bean.UpdateAppBean
import com.st.shengtuo.R
import com.st.shengtuo.common.HProgressDialogUtils
import com.st.shengtuo.common.VersionUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.CheckPermissionUtils
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_update_version.*

/**
 * 版本升级
 */
class UpdateVersionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_update_version
    }

    // Built lazily on first use in initData, and it casts mContext to ViewModelStoreOwner, so
    // mContext must be a store owner such as this activity.
    private val settingViewModel by lazy {
        ViewModelProvider(mContext as ViewModelStoreOwner, BaseVMFactory.getFactory()).get(SettingModel::class.java)
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.about_us))

        // The callback compares version names as plain strings, not by order, so any difference
        // counts as an update; a null App disables the button.
        settingViewModel.appver(postBody {
            put("apptype", 1)
        }) {
            if (it.App != null && VersionUtils.getVersionName(this) != it.App.AppVersion) {
                // Kept for installApp, which reads its Url; it stays null when no different
                // version is reported, and the button is disabled then.
                appBean = it.App
                tv_update.isEnabled = true
                tv_update.setBackgroundResource(R.drawable.bg_ff2f6b_radius18)
                tv_update.text = getString(R.string.to_update)
                tv_update.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                tv_update.isEnabled = false
                tv_update.setBackgroundResource(R.drawable.bg_999999_radius18)
                tv_update.text = getString(R.string.already_the_latest_version)
                tv_update.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
        // For example, version name 1.2.0 is inserted as "V1.2.0" into the current_version format
        // string.
        tv_now_version.text = String.format(getString(R.string.current_version), "V" + VersionUtils.getVersionName(this))
        tv_update.setOnClickListener {
            // checkPermission returns the permissions not yet granted, so an empty array means the
            // download flow can start at once.
            val permission = CheckPermissionUtils.checkPermission(this)
            if (permission.isEmpty()) {
                getVersionData()
            } else {
                // The answer arrives in onRequestPermissionsResult under code 100, which calls
                // getVersionData whatever the user chose.
                ActivityCompat.requestPermissions(this, permission, 100)
            }
        }
    }

    // Below Android O there is no per-app unknown-sources grant to check, so it goes straight to
    // installApp; on O and later it returns early and resumes from onActivityResult.
    private fun getVersionData() {
        //检查安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasInstallPermission = packageManager.canRequestPackageInstalls()
            if (!hasInstallPermission) {
                //权限还没有打开
                startInstallPermissionSettingActivity()
                return
            }
        }
        installApp()
    }

    private fun startInstallPermissionSettingActivity() {
        // Opens this package's entry on the unknown-sources settings screen; the return is handled
        // in onActivityResult under code 2000.
        val packageURI = Uri.parse("package:com.st.shengtuo")
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, 2000)
    }

    private var appBean: UpdateAppBean.AppBean? = null
    private fun installApp() {
        // Every download writes to the same update.apk path in the app-specific external files
        // directory.
        val apkPath = "${getExternalFilesDir(null)?.absolutePath}" + "/update.apk"
        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(appBean?.Url)
                //非必须-下载保存的文件的完整路径
                .setApkPath(apkPath)
                .setCallBack(object : InstallUtils.DownloadCallBack {
                    override fun onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(this@UpdateVersionActivity, getString(R.string.update_download_progress), false)
                    }

                    override fun onComplete(path: String) {
                        // The archive is checked before any install step, and a mismatch closes
                        // the dialog and reports failure.
                        if (!hasSameSigner(path)) {
                            HProgressDialogUtils.cancel()
                            Toast.makeText(this@UpdateVersionActivity, getString(R.string.update_download_fail), Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The permission check runs through a callback, so the dialog below is
                        // closed right after this call, without waiting for a grant.
                        InstallUtils.checkInstallPermission(this@UpdateVersionActivity, object : InstallUtils.InstallPermissionCallBack {
                            override fun onGranted() {
                                InstallUtils.installAPK(this@UpdateVersionActivity, path, object : InstallUtils.InstallCallBack {
                                    override fun onSuccess() {
                                        Toast.makeText(this@UpdateVersionActivity, getString(R.string.update_download_success), Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onFail(e: Exception) {
                                        Toast.makeText(this@UpdateVersionActivity, getString(R.string.update_download_fail), Toast.LENGTH_SHORT).show()
                                    }
                                })
                            }

                            override fun onDenied() { //安装权限被拒绝
                                Toast.makeText(this@UpdateVersionActivity, getString(R.string.update_download_fail), Toast.LENGTH_SHORT).show()
                            }
                        })
                        // Sets the bar to full so it shows complete just before the dialog closes.
                        HProgressDialogUtils.setProgress(100)
                        HProgressDialogUtils.cancel()
                    }

                    override fun onLoading(total: Long, current: Long) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25 percent.
                        HProgressDialogUtils.setProgress((current * 100 / total).toInt())
                    }

                    // A failed download only closes the dialog, with no message.
                    override fun onFail(e: java.lang.Exception) {
                        HProgressDialogUtils.cancel()
                    }

                    override fun cancle() {
                        HProgressDialogUtils.cancel()
                    }
                }).startDownload()
    }

    // Returns true only when the archive parses, its package name equals this app's, both
    // signature arrays are present, the archive has at least one signature and both sets are
    // equal; any exception gives false. GET_SIGNATURES is deprecated, hence the suppression.
    @Suppress("DEPRECATION")
    private fun hasSameSigner(path: String): Boolean {
        return try {
            val archive = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            // Comparing sets ignores order and duplicates, and an empty archive set fails even if
            // the installed set is also empty.
            archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2000 -> {
                // Called again without rechecking canRequestPackageInstalls here;
                // checkInstallPermission runs later, after the download.
                installApp()
            }
            else -> {
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                getVersionData()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, since initData fetches the version data itself.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, UpdateVersionActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
