package com.calvivio.commom.net.bean.enumType;

/**
 * App languages; getType() is the value sent in the Accept-language header.
 */
public enum EnvTypeEnums {
    CN_SIMPLE("zh-hans"),
    EN("en"),
    JA("ja"),
    TW("zh-hant");

    private final String type;

    EnvTypeEnums(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
