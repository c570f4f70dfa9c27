/*
 * AES in CFB mode for strings, with the IV carried in front of the cipher text and the whole
 * message in URL-safe Base64. encrypt makes a random IV, encrypts, puts the IV first and encodes;
 * decrypt splits the first block off as the IV and decrypts the rest. Below Android Lollipop,
 * padding is added and removed by hand with pad and unpad. Both methods return null on any
 * exception, such as a key whose bytes are not a valid AES key length.
 */
package app.util;

import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    // Input is URL-safe Base64 of the IV followed by the cipher text
    public static String decrypt(String content, String net_data_k) {
        try {
            // The decoded bytes must hold at least one block; the first block is the IV.
            byte encryptedData[] = Base64.decode(content.getBytes(), Base64.URL_SAFE);
            // The key is the string's bytes in the platform default charset, so its byte length
            // must be 16, 24 or 32 for AES to accept it.
            final SecretKeySpec key = new SecretKeySpec(net_data_k.getBytes(), "AES");
            final Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");

            final int blockSize = cipher.getBlockSize();

            // For AES the block size is 16, so bytes 0 to 15 become the IV and the rest is the
            // cipher text.
            final byte[] vectData = Arrays.copyOf(encryptedData, blockSize);
            final IvParameterSpec vector = new IvParameterSpec(vectData);

            final byte[] encryptedContent = Arrays.copyOfRange(encryptedData,
                    blockSize, encryptedData.length);

            cipher.init(Cipher.DECRYPT_MODE, key, vector);
            byte[] dec;
            dec = cipher.doFinal(encryptedContent);

            // On older platforms the PKCS5 bytes stay on the output, so unpad strips them using
            // the value of the last byte.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dec = unpad(dec);
            }

            // The plaintext bytes are turned back into text with the platform default charset, the
            // same charset encrypt used.
            return new String(dec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Output is URL-safe Base64 of a random IV followed by the cipher text
    public static String encrypt(String content, String net_data_k) {
        try {
            final SecretKeySpec key = new SecretKeySpec(net_data_k.getBytes(), "AES");
            final Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            final int blockSize = cipher.getBlockSize();

            byte[] contentCopy;
            // On older platforms the input is padded by hand, matching the unpad step in decrypt.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                contentCopy = pad(content.getBytes(),cipher.getBlockSize());
            } else {
                contentCopy = content.getBytes();
            }

            final byte[] vectData = new byte[blockSize];
            // A new random IV is made for every call, so the same input gives a different output
            // each time.
            new SecureRandom().nextBytes(vectData);
            final IvParameterSpec vector = new IvParameterSpec(vectData);

            cipher.init(Cipher.ENCRYPT_MODE, key, vector);
            final byte[] encrypt_content = cipher.doFinal(contentCopy);

            final byte[] data = new byte[encrypt_content.length + blockSize];
            System.arraycopy(vectData, 0, data, 0, blockSize);
            System.arraycopy(encrypt_content, 0, data, blockSize, encrypt_content.length);

            final byte[] encodedValue = Base64.encode(data, Base64.URL_SAFE);
            String base64 = new String(encodedValue);
            // Android's Base64 breaks long output into lines, so line breaks are removed to give a
            // single-line string.
            return base64.replace("\r", "").replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //填充
    public static byte[] pad(byte[] input, int blocksize) {
        int oddnum = input.length % blocksize;
        int missingnum = blocksize - oddnum;

        byte[] result = new byte[input.length + missingnum];
        System.arraycopy(input, 0, result, 0, input.length);

        for (int i = 0; i < missingnum; i++) {
            result[result.length - missingnum + i] = (byte) missingnum;
        }
        return result;
    }

    //去除填充
    public static byte[] unpad(byte[] input) {
        int length = input.length;
        int pad_len = input[length -1];
        int new_length = length - pad_len;
        byte[] result = new byte[new_length];
        System.arraycopy(input, 0, result, 0, new_length);
        return result;
    }
}
