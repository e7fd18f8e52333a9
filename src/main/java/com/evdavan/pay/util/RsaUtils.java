/*
 * Decrypts Base64 text that was RSA-encrypted for the matching public key, splitting long input
 * into separate RSA blocks.
 */
package com.evdavan.pay.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {
    /**
     * 公钥解密
     *
     * @param content   待解密内容
     * @param publicKey 公钥
     */
    public static String decryptWithPublicKey(String content, String publicKey) throws Exception {
        try {
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo encoding; a malformed one
            // surfaces as InvalidKeySpecException, rewrapped below.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cp.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedData = Base64.decode(content, Base64.DEFAULT);
            encryptedData = doFinalInChunks(cp, encryptedData);
            return new String(encryptedData, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法", e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法", e);
        }
    }

    /**
     * cipher分段解密，解决加密长度限制
     *
     * @param cipher    加密器
     * @param plainData 加密数据
     */
    private static byte[] doFinalInChunks(Cipher cipher, byte[] plainData) throws Exception {
        final byte[] decryptionResult;
        // 128 bytes is one block of a 1024-bit key, so content must be whole 128-byte blocks;
        // input of that size or less is a single doFinal.
        if (plainData.length <= 128) {
            return cipher.doFinal(plainData);
        } else {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                // Each doFinal resets the cipher for reuse; 256 bytes splits at offsets 0 and 128,
                // each chunk 128 long, and the decrypted pieces are concatenated in order.
                for (int offset = 0; offset < plainData.length; offset += 128) {
                    int length = (offset + 128) < plainData.length ? 128
                            : (plainData.length - offset);
                    byte[] decryptedChunk = cipher.doFinal(plainData, offset, length);
                    outStream.write(decryptedChunk);
                }
                decryptionResult = outStream.toByteArray();
            } finally {
                try {
                    outStream.close();
                } catch (IOException e) {

                }
            }
        }
        return decryptionResult;
    }
}
