/*
 * Holds app-wide constants: an auto-connect flag, connection-state codes and a shared
 * ParameterSpace setting.
 */
package com.st.shengtuo.config

import com.ark.ParameterSpace

object Constant {
    const val autoConnect:Boolean=true
    /**
     * 搜索中
     */
    const val SEARCH_FOR_RESULTS=0X59


    /**
     * 切断中
     */
    const val DISCONNECTING=0X00
    /**
     * 接続されていない
     */
    const val DISCONNECTED=0X01
    /**
     * 接続中
     */
    const val CONNECTING=0X02
    /**
     * 接続済み
     */
    const val CONNECTED=0X03

    /**
     * エラー
     */
    const val ERROR=0X04

    /**
     * Unlike the const values, this is a var, so any reassignment is seen by every later reader.
     */
    var pa: ParameterSpace = ParameterSpace.kNvmMemory0

}
