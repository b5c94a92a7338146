/*
 * Wraps the app's default SharedPreferences to store primitives, Java-serialized objects, and
 * lists and maps encoded with Gson. The companion opens the preferences lazily on first use and
 * keeps one shared editor as well. Each companion setter opens a fresh editor and commits it
 * synchronously. Serializable objects are stored as Base64 text under a string key, so putObject
 * and getObject must use the same key and class. The instance methods read the companion's sp and
 * editor directly, so a companion call such as getString must run first.
 */
package com.st.shengtuo.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.st.shengtuo.App
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class SPUtils {

    companion object {
        private var sp: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null

        /**
         * On the first call this fills both sp and editor; later calls return the cached sp.
         */
        private fun getSP(): SharedPreferences {
            if (sp == null) {
                sp = PreferenceManager.getDefaultSharedPreferences(App.instance)
                editor = sp!!.edit()
            }
            return sp!!
        }

        fun putString(key: String?, value: String?) {
            val sp = getSP()
            val edit = sp.edit()
            edit.putString(key, value)
            // commit writes synchronously and blocks the caller until the write finishes.
            edit.commit()
        }

        fun getString(key: String?): String {
            val sp = getSP()
            return sp.getString(key, "")!!
        }

        fun getString(key: String?, value: String?): String {
            val sp = getSP()
            // If the key is missing and value is null, the !! throws NullPointerException.
            return sp.getString(key, value)!!
        }

        fun putBoolean(key: String?, value: Boolean) {
            val sp = getSP()
            val edit = sp.edit()
            edit.putBoolean(key, value)
            edit.commit()
        }

        fun getBoolean(key: String?, defValue: Boolean): Boolean {
            val sp = getSP()
            return sp.getBoolean(key, defValue)
        }

        fun putLong(key: String?, value: Long) {
            val sp = getSP()
            val edit = sp.edit()
            edit.putLong(key, value)
            edit.commit()
        }

        fun getLong(key: String?, defValue: Long): Long {
            val sp = getSP()
            return sp.getLong(key, defValue)
        }


        fun putInt(key: String?, value: Int) {
            val sp = getSP()
            val edit = sp.edit()
            edit.putInt(key, value)
            edit.commit()
        }
        fun getInt(key: String?, defValue: Int): Int {
            val sp = getSP()
            return sp.getInt(key, defValue)
        }

        /**
         * Serialization exceptions are printed and then swallowed, so the caller cannot tell that
         * the write failed.
         */
        fun <T : Serializable> putObject(key: String, obj: T?) {
            try {
                put(key, obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun <T : Serializable> getObject(key: String): T? {
            try {
                // The cast to T is unchecked, so a stored object of another class passes here and
                // fails only where the caller uses it; a missing key gives null.
                return get(key) as T
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        private fun put(key: String, obj: Any?) {
            // A null obj leaves any earlier value under key in place rather than clearing it.
            if (obj == null) {// 判断对象是否为空
                return
            }

            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            // 将byte数组转换为String类型
            val objectStr = String(Base64.encode(baos.toByteArray(), Base64.DEFAULT))
            baos.close()
            oos.close()
            putString(key, objectStr)
        }


        private operator fun get(key: String): Any? {
            // For a missing key getString returns an empty string, which the next check turns into
            // null.
            val wordBase64 = getString(key)
            // 将base64格式字符串还原成byte数组
            if (TextUtils.isEmpty(wordBase64)) { // 不可少，否则在下面会报java.io.StreamCorruptedException
                return null
            }
            val objBytes = Base64.decode(wordBase64.toByteArray(), Base64.DEFAULT)
            val bais = ByteArrayInputStream(objBytes)
            val ois = ObjectInputStream(bais)
            // 将byte数组转换成对象

            val obj = ois.readObject()
            bais.close()
            ois.close()
            return obj
        }

        /**
         * Removes every key in the default preferences, including the lists and maps written by
         * the instance methods.
         */
        fun clear() {
            val sp = getSP()
            val edit = sp.edit()
            edit.clear()
            edit.commit()
        }
    }


    fun <T> setDataList(tag: String?, datalist: List<T>?) {

        // A null or empty list is not saved, so any list stored earlier under tag stays and
        // getDataList keeps returning it.
        if (null == datalist || datalist.size <= 0)
            return

        val gson = Gson()
//转换成json数据，再保存
        val strJson = gson.toJson(datalist)
        // Only this tag is replaced; other stored preferences are kept.
        editor!!.remove(tag)
        editor!!.putString(tag, strJson)
        editor!!.commit()

    }

    fun <T> getDataList(tag: String?, clazz: Class<T>): List<T> {
        var datalist: List<T> = ArrayList()
        // A tag with nothing stored gives a new empty list.
        val strJson = sp!!.getString(tag, null) ?: return datalist
        val gson = Gson()
        // The element class is passed in, since T is erased at run time.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List::class.java, clazz).type)
        return datalist

    }


    fun <K, T> setMap(key: String?, map: Map<K, T>?) {

        // As with lists, a null or empty map leaves the earlier value under key unchanged.
        if (null == map || map.isEmpty())
            return

        val gson = Gson()
//转换成json数据，再保存
        val strJson = gson.toJson(map)
        // As in setDataList, only this key is replaced in this commit.
        editor!!.remove(key)
        editor!!.putString(key, strJson)
        editor!!.commit()

    }

    fun <K, T> getMap(key: String?, keyClass: Class<K>, valueClass: Class<T>): Map<K, T> {
        var map: Map<K, T> = HashMap()
        val strJson = sp!!.getString(key, null) ?: return map
        val gson = Gson()
        // Gson needs both classes to restore typed keys; for example, with keyClass Integer the
        // JSON {"1":"a"} gives a map whose key is the number 1.
        map = gson.fromJson(strJson, TypeToken.getParameterized(Map::class.java, keyClass, valueClass).type)
        return map

    }
}
