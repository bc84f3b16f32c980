/*
 * Hex MD5 digest of a string.
 */
package com.sydaria.base.tools;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    /** lower-case hex MD5 of the UTF-8 text */
    public static String getMD5Str(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // %032x pads with zeros to 32 hex digits, which BigInteger alone would drop for a
            // digest starting with zero bytes.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            Log.e("md5", e);
            return "";
        }
    }
}
