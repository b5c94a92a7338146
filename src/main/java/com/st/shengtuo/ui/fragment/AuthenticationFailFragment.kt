/*
 * Shows the failed-authentication screen and forwards its retry button to the host activity
 * through CertificatesClickListener.
 */
package com.st.shengtuo.ui.fragment

import android.content.Context
import android.widget.Button
import com.st.shengtuo.R
import com.st.shengtuo.inter.CertificatesClickListener
import com.st.shengtuo.ui.base.BaseFragment

class AuthenticationFailFragment : BaseFragment() {
    private lateinit var authenticationCommunicationListener: CertificatesClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement CertificatesClickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        authenticationCommunicationListener = context as CertificatesClickListener
    }

    override fun getLayoutId() = R.layout.fragment_authentication_fail

    override fun initData() {
        super.initData()

        view!!.findViewById<Button>(R.id.bt_restart_authentication).setOnClickListener {

            // Retry is handed entirely to the host, and this fragment keeps no retry state of its
            // own.
            authenticationCommunicationListener.onClickReCertificates()
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(): AuthenticationFailFragment {
            return AuthenticationFailFragment()
        }
    }


}
