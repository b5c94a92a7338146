package com.st.shengtuo.util

import java.util.Calendar
import java.util.Date

object BirthdayToAgeUtil {

    /**
     * Whole years from the birthday to today, as text; a year is counted only once its birthday
     * has passed. A birthday in the future gives "0".
     */
    fun birthdayToAge(date: Date): String {
        val birth = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                    now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        ) {
            age--
        }
        return maxOf(age, 0).toString()
    }
}
