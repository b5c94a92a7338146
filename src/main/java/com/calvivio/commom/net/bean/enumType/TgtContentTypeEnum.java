/*
 * Message target kinds (end user, staff, merchant, group), each with a label and an int code from
 * 0 to 3.
 */
package com.calvivio.commom.net.bean.enumType;

public enum TgtContentTypeEnum {

    ENDUSER("终端用户", 0),
    STAFF("工作人员", 1),
    Biz("商户", 2),
    GROUP("群", 3),
    ;
    private final String des;
    private  final int type;

    TgtContentTypeEnum(String des, int type) {
        this.des = des;
        this.type = type;
    }
    /**
     * type() returns the label, not the code; getType() gives the int, for example 3 for GROUP.
     */
    public String type() {
        return des;
    }

    public int getType() {
        return type;
    }
}
