/*
 * Stand-in for the EncryptUtils helper bundled with the renamed xUtils (com.dorsaza.xutils): RSA
 * (PKCS#1 v1.5) over data of any length, block by block.
 */
package com.dorsaza.xutils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

public class EncryptUtils {

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key, blockSize(key) - 11);
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, data, key, blockSize(key));
    }

    private static int blockSize(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] crypt(int mode, byte[] data, Key key, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
