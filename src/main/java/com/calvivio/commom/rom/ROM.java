package com.calvivio.commom.rom;

/**
 * Vendor ROMs, one per ManufacturerList entry, plus Other.
 */
public enum ROM {
    Huawei, Meizu, Samsung, Lenovo, Yulong, Letv, Zte, Oppo, Vivo, Xiaomi, LG, Sony, Amigo, Other
}
