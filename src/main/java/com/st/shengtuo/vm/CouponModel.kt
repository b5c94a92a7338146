/*
 * Declares a view model on the shared repository with no members of its own.
 */
package com.st.shengtuo.vm

import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository

class CouponModel(private val repository: DataRepository) : BaseViewModel(repository)
