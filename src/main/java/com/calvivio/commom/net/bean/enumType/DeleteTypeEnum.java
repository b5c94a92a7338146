/*
 * Message delete options, each with a label and an int code from 0 to 2.
 */
package com.calvivio.commom.net.bean.enumType;

public enum DeleteTypeEnum {

    DEFALUT("无操作", 0),
    SELF("只删除自身", 1),
    ALL("删除双方消息", 2),
    ;

    private final String des;
    private  final int type;

    DeleteTypeEnum(String des, int type) {
        this.des = des;
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    /**
     * Returns the int code; for example SELF gives 1 and ALL gives 2.
     */
    public int getType() {
        return type;
    }
}
