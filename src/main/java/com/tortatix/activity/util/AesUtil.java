/*
 * Encrypts text with AES in CBC mode without cipher padding, zero-filling the plaintext to a whole
 * block and returning the ciphertext as Base64 text. The key string's UTF-8 bytes serve as both
 * key and IV, so they must be 16 bytes long, the one length valid for both. Any failure, checked
 * or not, is rethrown unchanged through sneakyThrow.
 */
package com.tortatix.activity.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES加密工具类
 */
public class AesUtil
{
    /**
     * 使用空密钥加密，参见 {@link #encrypt(String, String)}
     * @param content       加密内容
     * @return  加密后的内容
     */
    public static String encrypt(String content)
    {
        return encrypt("", content);
    }

    /**
     * @param strkey     密钥，同时用作IV
     * @param sSrc       加密内容
     * @return 返回加密字符
     */
    public static String encrypt(String strkey, String sSrc) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = sSrc.getBytes("UTF-8");

            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                // Rounds up to the next block multiple, e.g. 20 bytes with a 16-byte block gives
                // 20 + (16 - 4) = 32; the new array's unused tail stays zero and acts as the
                // padding.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(strkey.getBytes("UTF-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(strkey.getBytes("UTF-8"));

            cipher.init(Cipher.ENCRYPT_MODE, keyspec,ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return new String(Base64.encodeBase64(encrypted));
        } catch (Throwable e) {
            sneakyThrow(e);
            return null;
        }
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
