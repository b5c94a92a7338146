package com.st.shengtuo.ext

import android.content.Context
import android.content.res.Resources
import com.calvivio.commom.CommomConstant
import com.calvivio.commom.commom.user.UserManager
import com.orhanobut.hawk.Hawk
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.util.Locale

/**
 * Compresses the image at path into the cache dir and hands the result to block.
 */
fun lubanFile(context: Context, path: String?, block: (File) -> Unit) = context.lubanFile(path, block)

@JvmName("lubanFileOf")
fun Context.lubanFile(path: String?, block: (File) -> Unit) {
    val bitmap = BitmapFactory.decodeFile(path) ?: return
    val file = File(cacheDir, "luban_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
    block(file)
}

/**
 * Drops the stored login, closes every screen and opens the login screen.
 */
fun toLogin(context: Context, isLoginOutByUser: Boolean) = context.toLogin(isLoginOutByUser)

@JvmName("toLoginOf")
fun Context.toLogin(isLoginOutByUser: Boolean) {
    UserManager.clearUserInfo()
    UserManager.forceLogout(isLoginOutByUser)
}

/**
 * Runs the block for the app language: the stored locale if any, else the system one; anything
 * other than zh_TW, ja_JP or en_US counts as simplified Chinese.
 */
fun languageEn(cn: () -> Unit, tw: () -> Unit, ja: () -> Unit, en: () -> Unit) {
    when (Hawk.get<Locale>(CommomConstant.LOCOLE) ?: Resources.getSystem().configuration.locale) {
        Locale.TRADITIONAL_CHINESE -> tw()
        Locale.JAPAN -> ja()
        Locale.US -> en()
        else -> cn()
    }
}
