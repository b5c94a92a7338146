/*
 * Holds a list of ReceiveInsBean.InsBean entries beside the fields BaseResponse supplies.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class InsListBean extends BaseResponse {

    public List<ReceiveInsBean.InsBean> list;

}
