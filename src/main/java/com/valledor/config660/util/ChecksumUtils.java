package com.valledor.config660.util;

import java.nio.ByteBuffer;

public class ChecksumUtils {
    /**
     * Compares the XOR checksum of the characters between the first character and '*' with the
     * hexadecimal value written after '*'.
     */
    public static boolean checksum(String str) {
        int crc = 0;
        int end = str.indexOf("*");
        if(end <= 0) {
            return false;
        }

        // Index 0 is skipped, so the leading '$' is not part of the checksum.
        int start = 1;

        for(int i = start; i < end; i++) {
            crc ^= str.charAt(i);
        }

        int rst = 0;
        try {
            // Non-hex text after '*' fails the check.
            rst = Integer.parseInt(str.substring(end + 1), 16);
        }  catch (NumberFormatException e){
            e.printStackTrace();
            return false;
        }

        return rst == crc;
    }

    /**
     * Compares the checksum of the input data with the checksum written in the last two bytes of
     * the data.
     */
    public static boolean checksum(ByteBuffer byteBuffer, int msgLength) {
        int sum = 0;
        int sumB = 0;

        // Two running sums mod 256 over bytes 2 to msgLength-3. The checksum covers neither the
        // first two bytes nor the two trailing checksum bytes.
        for(int i = 2; i < msgLength - 2; i++) {
            sum = (sum + (byteBuffer.get(i) & 0xFF)) & 0xFF;
            sumB = (sumB + sum) & 0xFF;
        }

        return (sum == (byteBuffer.get(msgLength - 2) & 0xFF))
                && (sumB == (byteBuffer.get(msgLength - 1) & 0xFF));
    }

    public static String addChecksum(String nmea_msg)
    {
        byte[] nmea_bytes = nmea_msg.getBytes();
        int cs = 0;

        // Starts at 1 to skip '$', matching checksum(String). "$A" gives 0x41, so the result is
        // "$A*41\r\n".
        for(int i = 1; i < nmea_bytes.length; i++)
        {
            cs = ((nmea_bytes[i] & 0xFF) ^ cs);
        }

        return nmea_msg + "*" + String.format("%02X", cs) + "\r\n";
    }
}
