package ca.soldator.util;

import java.util.Arrays;

/**
 * Consistent Overhead Byte Stuffing: encoded data holds no zero byte, so a zero can delimit frames.
 * The delimiters themselves are not part of the encoding here.
 */
public class COBS {

    public static byte[] encode(byte[] data) {
        byte[] out = new byte[data.length + data.length / 254 + 1];
        int codeIndex = 0;
        int o = 1;
        int code = 1;
        for (byte b : data) {
            if (b == 0) {
                out[codeIndex] = (byte) code;
                codeIndex = o++;
                code = 1;
            } else {
                out[o++] = b;
                if (++code == 0xFF) {
                    out[codeIndex] = (byte) code;
                    codeIndex = o++;
                    code = 1;
                }
            }
        }
        out[codeIndex] = (byte) code;
        return Arrays.copyOf(out, o);
    }

    /** Returns null when a code byte is 0 or points past the end. */
    public static byte[] decode(byte[] data) {
        byte[] out = new byte[data.length];
        int i = 0;
        int o = 0;
        while (i < data.length) {
            int code = data[i++] & 0xFF;
            if (code == 0 || i + code - 1 > data.length) {
                return null;
            }
            for (int j = 1; j < code; j++) {
                out[o++] = data[i++];
            }
            if (code < 0xFF && i < data.length) {
                out[o++] = 0;
            }
        }
        return Arrays.copyOf(out, o);
    }
}
