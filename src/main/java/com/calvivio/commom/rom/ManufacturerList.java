/*
 * Lowercase manufacturer name constants, which as interface fields are implicitly public static
 * final and visible only inside this package.
 */
package com.calvivio.commom.rom;

/**
 * <p>
 * All avaliable manufacturers.
 */
interface ManufacturerList {

    String HUAWEI = "huawei";
    String MEIZU = "meizu";
    String SAMSUNG = "samsung";
    String LENOVO = "lenovo";
    String YULONG = "yulong";
    String LETV = "letv";
    String ZTE = "zte";
    String OPPO = "oppo";
    String VIVO = "vivo";
    String XIAOMI = "xiaomi";
    String LG = "lg";
    String SONY = "sony";
    String AMIGO = "amigo";

}
