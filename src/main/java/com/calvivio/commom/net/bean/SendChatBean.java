/*
 * Response returning the sent message as a ViewChatBean.ListBean.
 */
package com.calvivio.commom.net.bean;

public class SendChatBean extends BaseResponse{
    public ViewChatBean.ListBean msg;
}
