/*
 * Encrypts and decrypts text for the API. A fresh Cipher is built for every call, so calls share
 * no state.
 */
package com.university.link.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding of the request and answer texts: the key is the first 8 bytes of the key
 * string, the text is UTF-8 and the cipher text Base64.
 */
public class DesEcbUtil {

    public static String encode(String key, String data) throws Exception {
        // NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decodeValue(String key, String data) throws Exception {
        // Trimming drops surrounding whitespace, such as a trailing newline, before decoding.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes and throws InvalidKeyException when the key has fewer.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
