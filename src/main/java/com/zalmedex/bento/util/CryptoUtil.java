/*
 * Encrypts and decrypts with AES-128 in CBC mode; both build the same key in getCipher, the first
 * 16 bytes of the passphrase's SHA-256, so decrypt only succeeds on text that encrypt produced
 * with the same passphrase.
 */
package com.zalmedex.bento.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This utility class encrypts text with AES keyed by a passphrase. The result is the random IV
 * followed by the cipher text, as one line of Base64.
 */
public class CryptoUtil {

    public static String encrypt(String passphrase, String plainText) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] enc = getCipher(Cipher.ENCRYPT_MODE, passphrase, iv).doFinal(plainText.getBytes("UTF-8"));
        // copyOf keeps the 16 IV bytes and zero-fills the rest, which arraycopy then overwrites; a
        // 5-byte text pads to 16 cipher bytes, giving 32 bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String passphrase, String cipherText) throws Exception {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        // Input under 16 decoded bytes makes the length negative and throws, and a wrong
        // passphrase usually fails on the padding.
        byte[] dec = getCipher(Cipher.DECRYPT_MODE, passphrase, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(dec, "UTF-8");
    }

    private static Cipher getCipher(int mode, String passphrase, byte[] iv) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
