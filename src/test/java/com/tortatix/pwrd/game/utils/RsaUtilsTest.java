package com.tortatix.pwrd.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login job sends the password RSA-encrypted with the server's public key. */
@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    @Test
    public void longInputIsEncryptedBlockByBlockAndDecryptsBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            raw.append((char) ('a' + i % 26));
        }

        byte[] encrypted = Base64.decode(RsaUtils.encrypt(raw.toString(), publicKey), Base64.DEFAULT);

        assertEquals(3 * 128, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < encrypted.length; i += 128) {
            plain.write(cipher.doFinal(encrypted, i, 128));
        }
        assertArrayEquals(raw.toString().getBytes("UTF-8"), plain.toByteArray());
    }
}
