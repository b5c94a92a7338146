/*
 * Shows the in-progress authentication screen, whose only control finishes the hosting activity.
 */
package com.st.shengtuo.ui.fragment

import android.widget.Button
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseFragment

class AuthenticatingFragment : BaseFragment() {


    override fun getLayoutId() = R.layout.fragment_authenticating

    override fun initData() {
        super.initData()

        view!!.findViewById<Button>(R.id.bt_restart_authentication).setOnClickListener {

            // If the fragment is detached, activity is null and the click does nothing.
            activity?.finish()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): AuthenticatingFragment {
            return AuthenticatingFragment()
        }
    }
}
