/*
 * Callable that feeds block a default RechargeResultBean, with no request made.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.RechargeResultBean

class FcrInfoFallback(private val block: (RechargeResultBean) -> Unit) : () -> Unit{
    override fun invoke() {
        block(RechargeResultBean())
    }
}
