/*
 * Callable that gives block a default OrderStateBean without making any request.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.OrderStateBean

class OrderStateFallback(private val block: (OrderStateBean) -> Unit) : () -> Unit{
    override fun invoke() {
        block(OrderStateBean())
    }
}
