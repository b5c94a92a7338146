/*
 * Serializable holder for chat fields such as tgt, tgttype, groupName, Role and userIds. Unlike
 * the response beans, it does not extend BaseResponse.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ChatUserBean implements Serializable {

    public String tgt;
    public int tgttype;
    public String msgId;
    public String icon;
    public String groupName;
    public int Role;
    public int MemberCount;
    public String Caption;
    public String BasicAcct;
    /**
     * Serializing this bean needs the assigned list to be a Serializable implementation such as
     * ArrayList, since List itself is not Serializable.
     */
    public List<String> userIds;

}
