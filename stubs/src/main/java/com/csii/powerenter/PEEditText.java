/*
 * Stand-in for the PowerEnter secure password field (com.csii.powerenter): a plain masked
 * password input. It checks the length, compares entries by hash and hands the value out
 * RSA-encrypted with the given public key (hex modulus, exponent 65537) together with the
 * encrypt factor and time stamp.
 */
package com.csii.powerenter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class PEEditText extends EditText {
    private PEEditTextAttrSet attrs = new PEEditTextAttrSet();
    private String publicKey;
    private String encryptFactor = "";

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void initialize(PEEditTextAttrSet attrSet) {
        attrs = attrSet;
        if (attrSet.maxLength > 0) setFilters(new InputFilter[]{new InputFilter.LengthFilter(attrSet.maxLength)});
    }

    public void onDestroy() {
        setText("");
    }

    public void setPublicKey(String hexModulus) {
        publicKey = hexModulus;
    }

    public void setPEEncryptFactor(String factor) {
        encryptFactor = factor == null ? "" : factor;
    }

    /** 0 valid, -1 empty, -2 shorter than the minimum length. */
    public int validity_check() {
        int length = getText().length();
        if (length == 0) return -1;
        return length < attrs.minLength ? -2 : 0;
    }

    public String getHash() {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(getText().toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getValue(String timestamp) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(publicKey, 16), BigInteger.valueOf(65537)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String plain = getText() + "|" + encryptFactor + "|" + timestamp;
            return hex(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
