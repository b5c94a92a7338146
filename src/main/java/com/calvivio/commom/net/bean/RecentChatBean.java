/*
 * Response with one recent-chat entry, a token and an unread count.
 */
package com.calvivio.commom.net.bean;

public class RecentChatBean extends BaseResponse{

    public ContactsBean.RecentsBean recent;
    public String token;
    public int UnReadCount;
}
