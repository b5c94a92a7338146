/*
 * Checks the framing helpers. A frame is the data with its CRC32C bytes appended, then
 * COBS-encoded. The frame must contain no zero byte, must decode back to exactly the data plus
 * CRC, and must pass verify. The CRC must match a fixed value, and a changed bit or malformed COBS
 * input must be rejected.
 */
package ca.soldator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The BLE module's V2 framing: data + CRC32C, COBS-encoded so that zero bytes can delimit frames. */
public class FramingTest {

    @Test
    public void frameRoundTripsAndHoldsNoZeroByte() {
        byte[] data = new byte[600];
        // Zeros sit at every seventh index and wherever (byte) i wraps to 0, such as 256, so the
        // encoder has many zeros to remove.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 7 == 0 ? 0 : i);
        byte[] frame = COBS.encode(CRC32C.concat(data, CRC32C.crc32c_bytes(data)));
        for (byte b : frame) assertTrue(b != 0);
        byte[] decoded = COBS.decode(frame);
        assertTrue(CRC32C.verify(decoded));
        // Decoding returns the CRC bytes as well; verify is what checks them.
        assertArrayEquals(CRC32C.concat(data, CRC32C.crc32c_bytes(data)), decoded);
    }

    @Test
    public void crcIsCastagnoliLittleEndian() {
        // The nine ASCII digits are the usual check input for CRC algorithms; the four expected
        // bytes are the checksum, least significant byte first.
        assertArrayEquals(new byte[]{(byte) 0x83, (byte) 0x92, 0x06, (byte) 0xE3},
                CRC32C.crc32c_bytes("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void corruptFramesAreRejected() {
        byte[] data = "hearing aid".getBytes(StandardCharsets.US_ASCII);
        byte[] framed = CRC32C.concat(data, CRC32C.crc32c_bytes(data));
        // Flips one bit in the fourth data byte, so the stored CRC no longer matches.
        framed[3] ^= 0x10;
        assertFalse(CRC32C.verify(framed));
        // The code byte 5 announces four more bytes, but only one follows.
        assertNull(COBS.decode(new byte[]{5, 1}));
        // A zero cannot occur in encoded data, so as a leading code byte it is invalid.
        assertNull(COBS.decode(new byte[]{0, 1}));
    }
}
