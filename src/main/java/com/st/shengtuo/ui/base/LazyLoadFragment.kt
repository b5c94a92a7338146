package com.st.shengtuo.ui.base

/**
 * Calls lazyLoad() once, the first time the page is resumed; in a pager that resumes only the
 * current page, that is when the page is first shown.
 */
abstract class LazyLoadFragment : BaseFragment() {

    private var loaded = false

    abstract fun lazyLoad()

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }
}
