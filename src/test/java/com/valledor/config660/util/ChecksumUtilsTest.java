/*
 * Plain JUnit checks of ChecksumUtils: building a "*XX\r\n" suffix from the XOR of the bytes after
 * '$', verifying such a suffix, and verifying a binary frame's two trailing sums over a given
 * length. No Android runtime is needed, so Robolectric is not used.
 */
package com.valledor.config660.util;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChecksumUtilsTest {
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,";
    /** A u-blox CFG-MSG frame: sync bytes, payload, then the two running sums FB 11. */
    private static final byte[] FRAME = {(byte) 0xB5, 0x62, 0x06, 0x01, 0x03, 0x00, (byte) 0xF0, 0x01, 0x00, (byte) 0xFB, 0x11};

    @Test
    public void addChecksumAppendsTheTwoDigitXorAfterTheDollarAndALineEnd() {
        // The '$' is left out of the XOR: 'A' is 0x41, giving "41". For "$AB", 0x41 ^ 0x42 = 0x03,
        // kept as two digits with a leading zero.
        assertEquals("$A*41\r\n", ChecksumUtils.addChecksum("$A"));
        assertEquals(GGA + "*47\r\n", ChecksumUtils.addChecksum(GGA));
        assertEquals("$AB*03\r\n", ChecksumUtils.addChecksum("$AB"));
    }

    @Test
    public void addChecksumOfChineseTextIsTheTwoDigitXorOfItsUtf8Bytes() {
        // The XOR runs over UTF-8 bytes, not chars, so each multi-byte character counts byte by
        // byte.
        assertEquals("$A,办公室*BF\r\n", ChecksumUtils.addChecksum("$A,办公室"));
    }

    @Test
    public void checksumOfASentenceComparesTheXorWithTheHexAfterTheStar() {
        assertTrue(ChecksumUtils.checksum(GGA + "*47"));
        // Changing N to S alters the XOR, so the old "*47" no longer matches.
        assertFalse(ChecksumUtils.checksum(GGA.replace("N", "S") + "*47"));
        // Also false with nothing before the star, with no star at all, and with non-hex digits
        // after it.
        assertFalse(ChecksumUtils.checksum("*47"));
        assertFalse(ChecksumUtils.checksum(GGA));
        assertFalse(ChecksumUtils.checksum(GGA + "*XY"));
    }

    @Test
    public void checksumOfAFrameComparesBothSumsOverTheGivenLength() {
        assertTrue(ChecksumUtils.checksum(ByteBuffer.wrap(FRAME), FRAME.length));
        ByteBuffer longer = ByteBuffer.allocate(32).put(FRAME);
        // Only the first FRAME.length bytes count; the zero-filled rest of the 32-byte buffer is
        // ignored.
        assertTrue(ChecksumUtils.checksum(longer, FRAME.length));

        byte[] changed = FRAME.clone();
        changed[6] = (byte) 0xF1;
        // Changing one payload byte makes the stored sums fail.
        assertFalse(ChecksumUtils.checksum(ByteBuffer.wrap(changed), changed.length));
        byte[] swapped = FRAME.clone();
        swapped[5] = 0x01;
        swapped[7] = 0x00;
        // Swapping the 0x00 and 0x01 at indexes 5 and 7 keeps the plain byte total, so only the
        // order-dependent second sum can reject it.
        assertFalse(ChecksumUtils.checksum(ByteBuffer.wrap(swapped), swapped.length));
    }
}
