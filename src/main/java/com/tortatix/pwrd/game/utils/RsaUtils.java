/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 text, cutting the input
 * into chunks that each fit one PKCS#1 block and returning all ciphertext blocks joined and
 * Base64-encoded.
 */
package com.tortatix.pwrd.game.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * 加密
     * @param rawString
     * @param publicKey
     * @return
     */
    public static String encrypt(String rawString,String publicKey) throws Exception {
        RSAPublicKey key = parsePublicKey(publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // With PKCS#1 v1.5 padding taking 11 bytes, 117-byte chunks fill a 128-byte block, the
        // size of a 1024-bit key.
        byte[] encryptData = doFinalInBlocks(cipher, rawString.getBytes("UTF-8"), 117);
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    private static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法", e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法", e);
        }
    }

    private static byte[] doFinalInBlocks(Cipher cipher, byte[] input, int byteSize) throws Exception {
        if (input.length <= byteSize) {
            return cipher.doFinal(input);
        } else {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (int i=0; i<input.length; i+= byteSize) {
                // The last chunk takes what is left: 300 bytes become chunks of 117, 117 and 66,
                // giving three blocks.
                int len = i + byteSize < input.length ? byteSize : input.length - i;
                byte[] data = cipher.doFinal(input, i, len);
                buffer.write(data);
            }
            return buffer.toByteArray();
        }
    }
}
