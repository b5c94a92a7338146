package ca.soldator.util;

/**
 * CRC-32C (Castagnoli, reflected polynomial 0x82F63B78), sent little-endian after the data it covers.
 */
public class CRC32C {

    private static int crc32c(byte[] data, int length) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc >>> 1) ^ (0x82F63B78 & -(crc & 1));
            }
        }
        return ~crc;
    }

    public static byte[] crc32c_bytes(byte[] data) {
        int crc = crc32c(data, data.length);
        return new byte[]{(byte) crc, (byte) (crc >>> 8), (byte) (crc >>> 16), (byte) (crc >>> 24)};
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** True when the last 4 bytes are the CRC of the bytes before them. */
    public static boolean verify(byte[] frame) {
        if (frame.length < 4) {
            return false;
        }
        int n = frame.length - 4;
        int crc = crc32c(frame, n);
        return frame[n] == (byte) crc && frame[n + 1] == (byte) (crc >>> 8)
                && frame[n + 2] == (byte) (crc >>> 16) && frame[n + 3] == (byte) (crc >>> 24);
    }
}
