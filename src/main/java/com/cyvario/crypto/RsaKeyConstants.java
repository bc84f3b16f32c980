/*
 * Holds one public, static, non-final hex string field, publicKeyHex, which other code can read or
 * reassign at run time.
 */
package com.cyvario.crypto;

public class RsaKeyConstants {

    public static String publicKeyHex = "30819f300d06092a864886f70d010101050003818d00308189028181008abfb2d3eef29e5883c2626d520f21451e39970278d1e0399c6c78bf4a61810b287b0e61a6dbab971c14de8a75807dcf968fda0258387c73bb647d7964ad2a4dc65bc81c0222012ab4c5ff40f9751c235062e17f6b62a1882e07e0db1cde2a9a88d696b41a6c034ecccff08b5a9066d96fd60ee06f2af462023c586bab13b22f0203010001";
}
