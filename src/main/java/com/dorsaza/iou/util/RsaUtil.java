/*
 * Wraps JCA RSA primitives in string-friendly helpers. These cover key-pair generation, conversion
 * between Base64, hex and encoded forms, and PKCS#1 v1.5 encryption and decryption of data longer
 * than one RSA block. They also cover SHA1withRSA signing and verification, with keys loadable
 * from keystore and certificate files or from app raw resources. Keys pass between calls as Base64
 * of X.509 (public) or PKCS#8 (private) encodings, and each operation rebuilds the key through
 * KeyFactory. The cipher methods share cryptBlocks and getKeySizeBytes to split input into
 * key-sized chunks; methods that declare exceptions pass failures up, the rest log and return
 * null, false or an empty string.
 */
package com.dorsaza.iou.util;

import android.app.Activity;

import com.dorsaza.iou.R;
import com.dorsaza.xutils.CertificateUtils;
import com.dorsaza.xutils.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RsaUtil
{
    /**
     * Charset for every string-to-bytes conversion of plaintext, signed data and decrypted output,
     * so both ends of a sign/verify or encrypt/decrypt pair must use UTF-8.
     */
    static final String utf8Name    = "UTF-8";

	private static final String   rsaKeyAlgorithm  = "RSA";
	private static final String   dsaAlgorithm  = "DSA";

	/**
	 * Map key under which generateRsaKeyPair stores the public key and getPublicKeyBase64 reads it
	 * back.
	 */
	private static final String   publicKeyAlias   = "LocatorPublicKey";

	/**
	 * Map key for the private key, read back by getPrivateKeyBase64.
	 */
	private static final String   privateKeyAlias  = "LocatorPrivateKey";

	/**
	 * Modulus length in bits used by the no-argument generateRsaKeyPair.
	 */
	private static final Integer  keySize  = 1024;

	public static final String rsaAlgorithm="RSA";

	/**
	 * Scheme shared by every signing and verification method, so a signature made here only
	 * verifies under the same scheme.
	 */
	public static final String signAlgorithm ="SHA1WithRSA";

	public static final String charsetName ="UTF-8";

	/**
	 * 生成rsa公私钥对
	 */
	public static Map<String, Object> generateRsaKeyPair() throws Exception
	{
		// Returns a two-entry map rather than the KeyPair; its values are Object, so readers cast
		// them, as the Base64 getters do through Key.
		KeyPairGenerator keyPairGe = KeyPairGenerator
				.getInstance(rsaKeyAlgorithm);
		keyPairGe.initialize(keySize);
		KeyPair keyPair = keyPairGe.generateKeyPair();

		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

		Map<String, Object> map = new HashMap<String, Object>(2);
		map.put(publicKeyAlias, publicKey);
		map.put(privateKeyAlias, privateKey);
		return map;
	}

    /**
     * 生成rsa公私钥对
     */
    public static Map<String, Object> generateRsaKeyPair(int keyLength) throws Exception
    {
        KeyPairGenerator keyPairGe = KeyPairGenerator
                .getInstance(rsaKeyAlgorithm);
        // keyLength goes straight to the generator, which throws InvalidParameterException for
        // sizes the provider rejects.
        keyPairGe.initialize(keyLength);
        KeyPair keyPair = keyPairGe.generateKeyPair();

        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put(publicKeyAlias, publicKey);
        map.put(privateKeyAlias, privateKey);
        return map;
    }

    /**
     * 私钥签名
     */
    public static String signWithPrivateKey(byte[] data, String privateKeyBase64)
            throws Exception
    {
        // privateKeyBase64 must be Base64 of a PKCS#8 DER key. The result is the Base64 signature,
        // e.g. 128 raw bytes and 172 characters for a 1024-bit key.
        byte[] keyBytes = Base64.decodeBase64(privateKeyBase64.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Signature signature = Signature.getInstance(signAlgorithm);
        signature.initSign(privateKey);
        signature.update(data);

        return new String(Base64.encodeBase64(signature.sign()));
    }

    /**
     * 公钥验签
     */
    public static boolean verifyWithPublicKey(byte[] data, String publicKeyBase64, String signBase64)
            throws Exception
    {
        // Returns false when the signature does not match; a malformed key or Base64 input throws
        // instead.
        byte[] keyBytes = Base64.decodeBase64(publicKeyBase64.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PublicKey peerPublicKey = keyFactory.generatePublic(x509KeySpec);
        Signature signature = Signature.getInstance(signAlgorithm);
        signature.initVerify(peerPublicKey);
        signature.update(data);
        return signature.verify(Base64.decodeBase64(signBase64.getBytes()));
    }

    /**
     * 从公钥中获取模
     */
    public static String getPublicKeyModulusHex(String publicKeyBase64) throws Exception
    {
        // The modulus is hex-encoded through bigIntegerToHex, so a 1024-bit modulus gives 129
        // bytes (with a leading 00 sign byte) and 258 hex characters.
        byte[] keyBytes = Base64.decodeBase64(publicKeyBase64.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RsaUtil.rsaKeyAlgorithm);
        RSAPublicKey pulicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        return bigIntegerToHex(pulicKey.getModulus());
    }

    /**
     * Same as getPublicKeyModulusHex, but the X.509 encoding arrives as hex. A null or odd-length
     * string becomes an empty array, and generatePublic then throws.
     */
    public static String getModulusHexFromHexKey(String publicKeying) throws Exception {
        byte[] keyBytes = hexToBytes(publicKeying);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RsaUtil.rsaKeyAlgorithm);
        RSAPublicKey pulicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        return bigIntegerToHex(pulicKey.getModulus());
    }

    public static String bigIntegerToHex(BigInteger bigInteger) {
        // toByteArray is two's complement, so a value with its top bit set gains a leading zero
        // byte: 255 gives "00ff", while 127 gives "7f".
        return bytesToHex(bigInteger.toByteArray());
    }

    public static byte[] decryptWithPrivateKey(byte[] encryptData, String privateKeyBase64)
            throws Exception
    {
        byte[] keyBytes = Base64.decodeBase64(privateKeyBase64.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // Only the key is rebuilt here; the decryption itself is delegated to
        // EncryptUtils.decrypt.
        return EncryptUtils.decrypt(encryptData, privateKey);
    }

    /**
     * Reverses encryptWithPrivateKey. The Base64 text is decoded and split into chunks of the full
     * modulus length, because each PKCS#1 ciphertext block is exactly that long. The joined
     * plaintext is read as UTF-8.
     */
    public static String decryptWithPublicKey(String encryptData, String publicKeyBase64) throws Exception
    {
        byte[] keyBytes = Base64.decodeBase64(publicKeyBase64.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PublicKey peerPublicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, peerPublicKey);
        byte[] outBytes = cryptBlocks(Base64.decodeBase64(encryptData.getBytes(utf8Name)), cipher, getKeySizeBytes(peerPublicKey));
        return new String(outBytes, utf8Name);

    }

    /**
     * 公钥加密
     */
    public static byte[] encryptWithPublicKey(byte[] originalData, String publicKeyBase64)
            throws Exception
    {
        byte[] keyBytes = Base64.decodeBase64(publicKeyBase64.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PublicKey peerPublicKey = keyFactory.generatePublic(x509KeySpec);
        // The key is rebuilt here; the encryption itself is delegated to EncryptUtils.encrypt.
        return EncryptUtils.encrypt(originalData, peerPublicKey);
    }

    /**
     * Encrypts with the private key so that decryptWithPublicKey can recover the text; the output
     * is Base64 of the joined cipher blocks.
     */
    public static String encryptWithPrivateKey(String originalData, String privateKeyBase64) throws Exception
    {
        byte[] keyBytes = Base64.decodeBase64(privateKeyBase64.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // PKCS#1 v1.5 padding takes at least 11 bytes per block, so a 1024-bit key uses 117-byte
        // plaintext chunks. For example, 200 input bytes split into 117 and 83 and give 2 times
        // 128 = 256 ciphertext bytes.
        byte[] outBytes = cryptBlocks(originalData.getBytes(utf8Name), cipher, getKeySizeBytes(privateKey)-11);
        return new String(Base64.encodeBase64(outBytes), utf8Name);
    }

    /**
     * base64格式的私钥
     */
    public static String getPrivateKeyBase64(Map<String, Object> keyMap)
            throws Exception
    {
        // keyMap must come from generateRsaKeyPair, since a missing entry gives null and
        // getEncoded then throws NullPointerException. The result is Base64 of the PKCS#8
        // encoding, the form the private-key methods here accept.
        Key key = (Key) keyMap.get(privateKeyAlias);
        return new String(Base64.encodeBase64(key.getEncoded()));
    }

    public static String getPublicKeyBase64(Map<String, Object> keyMap)
            throws Exception
    {
        // Returns Base64 of the X.509 encoding, the form the public-key methods here accept.
        Key key = (Key) keyMap.get(publicKeyAlias);
        return new String(Base64.encodeBase64(key.getEncoded()));
    }

    public static String hexToBase64(String HexRSAPublicKey, boolean unused)
            throws Exception
    {
        return new String(Base64.encodeBase64(hexToBytes(HexRSAPublicKey)));
    }
    public static String hexToBase642(String HexRSAPublicKey, boolean unused)
            throws Exception
    {
        return new String(Base64.encodeBase64(hexToBytes(HexRSAPublicKey)));
    }

    public static String getPrivateKeyFromKeyStore(String keyStorePath, String keyStorePass, String keyAlias)
            throws FileNotFoundException, CertificateException, NoSuchAlgorithmException,
            KeyStoreException, IOException, UnrecoverableKeyException {

        // The stream is closed in finally whether or not CertificateUtils.getPrivateKey succeeds;
        // the key comes back as Base64 of its encoding.
        FileInputStream keyStoreIn = new FileInputStream(keyStorePath);
        try {
            PrivateKey privateKey = CertificateUtils.getPrivateKey(keyStoreIn,keyStorePass,keyAlias);
            return new String(Base64.encodeBase64(privateKey.getEncoded()));
        } finally {
            closeQuietly(keyStoreIn);
        }
    }

    //得到公钥
    public static String getPublicKeyFromCertificate(String certificatePath) throws FileNotFoundException, CertificateException {
        // Reads the certificate file and returns the Base64 X.509 encoding of its public key,
        // which the public-key methods here take directly.
        InputStream inputStream = new FileInputStream(certificatePath);
        try {
            PublicKey publicKey = CertificateUtils.getPublicKey(inputStream);
            return new String(Base64.encodeBase64(publicKey.getEncoded()));
        } finally {
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(InputStream in) {
        // Null is accepted because callers close in finally blocks that can run before the stream
        // was opened; a failing close is only logged.
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same chunked scheme as encryptWithPrivateKey but with the public key, so
     * decryptByPrivateKey reverses it; any failure yields null.
     */
    public static String encryptByPublicKey(String originalData, String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64.decodeBase64(publicKeyBase64.getBytes());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] outBytes = cryptBlocks(originalData.getBytes(utf8Name), cipher, getKeySizeBytes(publicKey) - 11);
            return new String(Base64.encodeBase64(outBytes), "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得hex加密字符串
     */
    public static String encryptToHex(String originalData, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] outBytes = cryptBlocks(originalData.getBytes(utf8Name), cipher, getKeySizeBytes(publicKey) - 11);
            return bytesToHex(outBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of encryptByPublicKey: takes Base64 ciphertext, decrypts it in full-modulus chunks
     * and returns UTF-8 plaintext, or null on failure.
     */
    public static String decryptByPrivateKey(String encryptData, String privateKeyBase64) {
        try {
            byte[] keyBytes = Base64.decodeBase64(privateKeyBase64.getBytes());
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] originalData = cryptBlocks(Base64.decodeBase64(encryptData.getBytes(utf8Name)), cipher, getKeySizeBytes(privateKey));
            return new String(originalData,utf8Name);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取size
     */
    private static int getKeySizeBytes(Key key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The KeyFactory is picked from the key's own algorithm so that its spec can be extracted;
        // only "RSA" and "DSA" are handled, and any other algorithm throws
        // NoSuchAlgorithmException.
        String algorithm = key.getAlgorithm();
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        int keySize;

        if (key instanceof PublicKey) {
            BigInteger mod;
            if (rsaAlgorithm.equals(algorithm)) {
                mod = keyFactory.getKeySpec(key, RSAPublicKeySpec.class).getModulus();
            } else if (dsaAlgorithm.equals(algorithm)) {
                // For DSA the prime p stands in for the modulus.
                mod = keyFactory.getKeySpec(key, DSAPublicKeySpec.class).getP();
            } else {
                throw new NoSuchAlgorithmException("不支持的解密算法：" + algorithm);
            }

            // The byte size is the modulus bit length divided by 8, taken from the binary string.
            // A 1024-bit modulus has 1024 binary digits and gives 128; integer division drops any
            // partial byte.
            keySize = mod.toString(2).length() / 8;
        } else if (key instanceof PrivateKey) {
            BigInteger mod;
            if (rsaAlgorithm.equals(algorithm)) {
                mod = keyFactory.getKeySpec(key, RSAPrivateKeySpec.class).getModulus();
            } else if (dsaAlgorithm.equals(algorithm)) {
                mod = keyFactory.getKeySpec(key, DSAPrivateKeySpec.class).getP();
            } else {
                throw new NoSuchAlgorithmException("不支持的解密算法：" + algorithm);
            }

            keySize = mod.toString(2).length() / 8;
        } else {
            // A key that is neither public nor private gets an unchecked exception rather than
            // NoSuchAlgorithmException.
            throw new RuntimeException("不支持的密钥类型：" + key.getClass());
        }

        return keySize;
    }

    /**
     * Reads blockLength-byte slices and runs each through its own doFinal, which also resets the
     * cipher for the next slice. The outputs are joined in order, and empty input reads -1 at
     * once, giving an empty array.
     */
    private static byte[] cryptBlocks(byte[] in, Cipher cipher, int blockLength) throws Exception{
        ByteArrayInputStream inputStream = new ByteArrayInputStream(in);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // 数据拆分加解密
        byte[] block = new byte[blockLength];
        int readSize;
        while ((readSize = inputStream.read(block)) >= 0) {
            if (readSize == block.length) {
                byte[] outBytes = cipher.doFinal(block);
                outputStream.write(outBytes, 0, outBytes.length);
            } else {
                // The short final slice is passed with its length so that leftover bytes from the
                // previous slice in block are not processed.
                byte[] outBytes = cipher.doFinal(block, 0, readSize);
                outputStream.write(outBytes, 0, outBytes.length);
            }
        }
        byte[] outBytes = outputStream.toByteArray();

        return outBytes;
    }

    /**
     * Returns lowercase hex, two characters per byte; a null array yields the four-character text
     * "null" rather than null.
     */
    public static String bytesToHex(byte[] bts) {
        if (bts == null) return "null";

        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so (byte) -1 gives "ff"
            // and not "ffffffff".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            // Single-digit values are left-padded, so 0x0a becomes "0a".
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    public static byte[] hexToBytes(String hex){
        // Null or odd-length input returns an empty array instead of throwing, but a non-hex pair
        // such as "zz" still makes parseInt throw NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) return new byte[0];

        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            // Each pair is parsed as 0 to 255 and narrowed, so "ff" becomes (byte) -1.
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static String base64ToHex(String base64) {
        return bytesToHex(Base64.decodeBase64(base64.getBytes()));
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 uppercase hex characters, unlike the
     * lowercase output of bytesToHex.
     */
    public static String sha256Hex(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] localByteToken = md.digest(input.getBytes(utf8Name));
        return toUpperHex(localByteToken);
    }

    static String toUpperHex(byte[] bytes) {
        StringBuilder retVal = new StringBuilder();
        for (byte b : bytes) {
            // With a byte argument, %02X prints the unsigned value, so -1 gives "FF".
            retVal.append(String.format("%02X", b));
        }
        return retVal.toString();
    }

    public static byte[] base64Decode(String base64) {
        // NO_WRAP means no line breaks are inserted or expected; these two helpers use Android's
        // Base64, while the rest of the class uses the commons-codec one.
        return android.util.Base64.decode(base64, android.util.Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /**
     * Parses the raw resource as an X.509 certificate and returns its public key, or null if the
     * certificate cannot be parsed.
     */
    public static PublicKey loadServerPublicKey(Activity activity) {
        PublicKey publicKey = null;
        InputStream inputStream = null;
        try {
            inputStream = activity.getResources().openRawResource(R.raw.server);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            java.security.cert.Certificate ca = certificateFactory.generateCertificate(inputStream);
            publicKey = ((X509Certificate) ca).getPublicKey();
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return publicKey;
    }

    /**
     * Signs the UTF-8 bytes of signData with a Base64 PKCS#8 key and returns a Base64 signature
     * that verifyWithBase64PublicKey can check; returns null on any failure.
     */
    public static String signByPrivateKey(String signData, String privateKeyValue) {
        try{
        byte[] keyBytes = Base64.decodeBase64(privateKeyValue.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance(signAlgorithm);
        signature.initSign(privateKey);
        signature.update(signData.getBytes(RsaUtil.utf8Name));
        // 返回base64格式
        byte[] buf = signature.sign();
        return new String(Base64.encodeBase64(buf), "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用数字证书签名
     */
    public static String signWithKeyStore(Activity activity, String signData) {
        String ret = "";
        InputStream inputStream = null;
        try {

            inputStream = activity.getResources().openRawResource(R.raw.d);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            Enumeration<String> aliasEnum = keyStore.aliases();
            String keyAlias = null;
            // Only the first alias the keystore enumerates is used, so a keystore with several
            // entries signs with whichever comes first.
            if (aliasEnum.hasMoreElements()) {
                keyAlias = aliasEnum.nextElement();
            }

            PrivateKey privateKey  = (PrivateKey)keyStore.getKey(keyAlias, "KEYSTORE_PASSWORD".toCharArray());
            Signature signature = Signature.getInstance(signAlgorithm);
            signature.initSign(privateKey);
            signature.update(signData.getBytes(utf8Name));
            ret = RsaUtil.bytesToHex(signature.sign());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return ret;
    }

    /**
     * 使用base64公钥验签
     */
    public static boolean verifyWithBase64PublicKey(String signData, String signValue, String publicKeyValue) {

        try{
            Signature signature = Signature.getInstance(signAlgorithm);
            byte[] keyBytes = Base64.decodeBase64(publicKeyValue.getBytes());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaKeyAlgorithm);
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            signature.initVerify(publicKey);
            signature.update(signData.getBytes(RsaUtil.utf8Name));
            return signature.verify(Base64.decodeBase64(signValue.getBytes()));
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 使用证书公钥验签
     */
    public static boolean verifyWithCertificate(Activity activity, String data, String signature)
    {

        boolean ret = false;
        InputStream caInput = null;

        try {
            java.security.cert.Certificate ca;
            PublicKey publicKey;
            caInput = activity.getResources().openRawResource(R.raw.c);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(caInput);
            publicKey = ((X509Certificate) ca).getPublicKey();

            Signature sig = Signature.getInstance(signAlgorithm);
            KeyFactory keyFact = KeyFactory.getInstance(rsaAlgorithm);
            sig.initVerify(publicKey);
            sig.update(data.getBytes(utf8Name));

            // The signature is expected as hex, as signWithKeyStore produces it; odd-length hex
            // becomes an empty array, and the result is then false.
            ret = sig.verify(hexToBytes(signature));
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeQuietly(caInput);
        }
        return ret;
    }
}
