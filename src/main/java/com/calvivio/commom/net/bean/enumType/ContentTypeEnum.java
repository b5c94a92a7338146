/*
 * Message content kinds, each pairing a display label with an int code from 0 to 4.
 */
package com.calvivio.commom.net.bean.enumType;

public enum ContentTypeEnum {
    TEXT("文本", 0),
    IMG("图片", 1),
    TRANSFER("转账", 2),
    FILE("文件", 3),
    LINK("链接", 4);
    private final String des;
    private  final int type;

    ContentTypeEnum(String des,int type) {
        this.des = des;
        this.type = type;
    }
    /**
     * Despite its name, type() returns the label; getType() returns the int code.
     */
    public String type() {
        return des;
    }

    public int getType() {
        return type;
    }
}
