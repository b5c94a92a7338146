/*
 * Response to a recharge whose data carries an external order number, a status and two payment
 * links.
 */
package com.calvivio.commom.net.bean;

public class RechargeResultBean extends BaseResponse{

    public RechargeDataBean data;

    public static class RechargeDataBean  {
        public String  ordernumexternal;//订单号
        public String Status;//订单状态(OrderInfPK/OrderSupPK/OrderPayPK)
        public String  wxurl;//二维码链接
        public String   aliurl;//支付宝链接

    }

}
