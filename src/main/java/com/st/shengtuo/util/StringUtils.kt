/*
 * Formats a double to two decimals by truncating toward zero, so 2.678 becomes 2.67.
 */
package com.st.shengtuo.util

import java.math.BigDecimal

object StringUtils {

    /**
    * 保留兩位數字
     */
    fun formatDouble(v: Double): String {
        var bd = BigDecimal.valueOf(v)
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN)
        return bd.toString()
    }


}
