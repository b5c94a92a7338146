/*
 * Carries the outcome of a BLE operation: a BleResultEnum status plus optional payload bytes and
 * text. The constructor overloads leave whichever of data and description they are not given as
 * null, and toString picks its format from which of the two are set.
 */
package ca.soldator.androidble;

public class BleResult {
    public enum BleResultEnum {
        BLE_RESULT_READ_DONE,
        BLE_RESULT_WRITE_DONE,
        BLE_RESULT_TIMED_OUT,
        BLE_RESULT_ERROR,
        BLE_RESULT_CHAR_DISABLED,
        BLE_RESULT_NOT_CONNECTED,
    }

    public BleResultEnum result;
    public byte[] data;
    public String description;

    /**
     * Same hex layout as in BleManagerImpl: (byte) 0xff gives "ff", and {1, 2} gives "01 02".
     */
    private static String encodeHex(byte[] si) {
        if (si == null) {
            return "<null>";
        }
        StringBuilder so = new StringBuilder();
        String sep = "%02x";
        for (byte it: si) {
            so.append(String.format(sep, it));
            sep = " %02x";
        }
        return so.toString();
    }

    public BleResult(BleResultEnum result, byte[] data, String description) {
        this.result = result;
        this.data = data;
        this.description = description;
    }

    public BleResult(BleResultEnum result) {
        this.result = result;
        this.data = null;
        this.description = null;
    }

    public BleResult(BleResultEnum result, byte[] data) {
        this.result = result;
        this.data = data;
        this.description = null;
    }

    public BleResult(BleResultEnum result, String description) {
        this.result = result;
        this.data = null;
        this.description = description;
    }

    /**
     * When data is set, description is printed even if it is null, e.g. BLE_RESULT_READ_DONE with
     * {1, 2} gives "BleResult(BLE_RESULT_READ_DONE, 01 02, null)".
     */
    @Override
    public String toString() {
        if (this.data == null && this.description == null) {
            return "BleResult(" + this.result + ")";
        } else if (this.data == null) {
            return "BleResult(" + this.result + ", " + this.description + ")";
        } else {
            return "BleResult(" + this.result +
                    ", " + encodeHex(this.data) +
                    ", " + this.description + ")";
        }
    }
}
