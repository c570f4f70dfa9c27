/*
 * Encrypts and decrypts strings with AES in CFB mode, using the raw bytes of a key string, and
 * carries results as URL-safe unpadded base64. encrypt puts a fresh random IV in front of the
 * ciphertext and decrypt reads it back from the first block, so the two must be used as a pair.
 * Below API level 21 the code adds and strips its own block padding around the cipher call. Both
 * methods print and swallow any exception and return null.
 */
package com.zenroro.movie.android.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    // Result is the random IV followed by the ciphertext, base64 encoded
    public static String encrypt(String raw, String key) {
        try {
            // The key bytes use the platform default charset, and AES accepts only 16, 24 or 32 of
            // them; any other length throws here and the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            byte[] bytes = Build.VERSION.SDK_INT < 21 ? padBlock(raw.getBytes(), cipher.getBlockSize()) : raw.getBytes();
            // The IV is one cipher block long, 16 bytes for AES.
            byte[] iv = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParams);
            byte[] block = cipher.doFinal(bytes);

            byte[] output = new byte[block.length + iv.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(block, 0, output, iv.length, block.length);
            return base64UrlEncode(output);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    // Expects the IV in the first block of the decoded input
    public static String decrypt(String raw, String key) {
        // Null or empty input returns an empty string, which differs from the null a failed
        // decryption gives.
        if (TextUtils.isEmpty(raw)) return "";
        try {
            byte[] bytes = base64UrlDecode(raw);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            // Input shorter than one block makes copyOf zero-fill the IV and copyOfRange throw,
            // which ends in null through the catch.
            byte[] iv = Arrays.copyOf(bytes, blockSize);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            byte[] block = Arrays.copyOfRange(bytes, blockSize, bytes.length);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParams);
            byte[] bytes2 = cipher.doFinal(block);
            // Unpadding runs on the same API levels where encrypt pads, so both sides agree.
            byte[] output = Build.VERSION.SDK_INT < 21 ? unpadBlock(bytes2) : bytes2;
            return new String(output);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static byte[] base64UrlDecode(String data) {
        // Maps the URL-safe characters back to the standard alphabet before decoding, reversing
        // base64UrlEncode.
        final String s = data.replace("-", "+").replace("_", "/");
        return Base64.decode(s.getBytes(), Base64.NO_PADDING);
    }

    // Pads to a whole number of blocks, each pad byte holding the pad length
    public static byte[] padBlock(byte[] block, int blockSize) {
        // A full block is added when the length is already a multiple: with block size 16, 5 bytes
        // become 16 ending in eleven bytes of 11, and 16 bytes become 32 ending in sixteen bytes
        // of 16.
        int paddedSize = ((block.length / blockSize) + 1) * blockSize;
        byte[] output = new byte[paddedSize];
        System.arraycopy(block, 0, output, 0, block.length);
        int padSize = paddedSize - block.length;
        for (int i = 0; i < padSize; i++) {
            output[block.length + i] = (byte) padSize;
        }
        return output;
    }

    public static String base64UrlEncode(byte[] bytes) {
        // NO_WRAP keeps the output on one line; the replacements switch to URL-safe characters and
        // strip any '='.
        return new String(Base64.encode(bytes, Base64.NO_PADDING | Base64.NO_WRAP))
                .replace("+", "-")
                .replace("/", "_")
                .replace("=", "");
    }

    // Drops as many trailing bytes as the last byte says
    public static byte[] unpadBlock(byte[] data) {
        // The byte is signed, so only pad values from 1 to 127 shorten the array as intended; for
        // example 32 bytes ending in 16 give 16 bytes.
        byte ch = data[data.length - 1];
        byte[] output = new byte[data.length - ch];
        System.arraycopy(data, 0, output, 0, output.length);
        return output;
    }
}
