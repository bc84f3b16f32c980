/*
 * Stand-in for the CertificateUtils helper bundled with the renamed xUtils (com.dorsaza.xutils):
 * reads a private key from a PKCS#12 key store and a public key from an X.509 certificate.
 */
package com.dorsaza.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class CertificateUtils {

    public static PrivateKey getPrivateKey(InputStream keyStore, String pass, String alias)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException,
            UnrecoverableKeyException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(keyStore, pass.toCharArray());
        return (PrivateKey) store.getKey(alias, pass.toCharArray());
    }

    public static PublicKey getPublicKey(InputStream certificate) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(certificate).getPublicKey();
    }
}
