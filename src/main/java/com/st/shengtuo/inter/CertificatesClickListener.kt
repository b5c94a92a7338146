/*
 * Callback for the two certificate click actions: re-certify and certify.
 */
package com.st.shengtuo.inter

interface CertificatesClickListener {
    fun onClickReCertificates()
    fun onClickCertificates()
}
