package com.st.shengtuo.common

/**
 * Each constant names one cached network entry, so values must stay distinct.
 */
class NetCacheHelper {
   companion object{
       const val BANNER="banner"
       const val CUR="cur"
       const val CONTACTS="contacts"
   }
}
