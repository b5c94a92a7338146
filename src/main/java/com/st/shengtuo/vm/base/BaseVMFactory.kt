package com.st.shengtuo.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvivio.commom.net.Api
import com.calvivio.commom.net.RetrofitManager

/**
 * Creates every ViewModel whose only constructor parameter is the DataRepository; all of them share
 * one repository.
 */
object BaseVMFactory {

    private val repository by lazy { DataRepository(RetrofitManager.getInstance().getApi(Api::class.java)) }

    val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(DataRepository::class.java).newInstance(repository)
    }

    @JvmName("factoryCompat")
    fun getFactory(): ViewModelProvider.Factory = factory
}
