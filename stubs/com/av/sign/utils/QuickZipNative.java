// Stand-in for the maker's native signature library (a JNI method that can't be had): digests the
// signature data it is given, as SHA-1 hex.
package com.av.sign.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class QuickZipNative {
    private QuickZipNative() {
    }

    public static String a(byte[] signatureData) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(signatureData)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
