/*
 * Encrypts and decrypts strings with AES for the rest of the package, in two independent schemes.
 * The decrypt and encrypt pair uses CBC with PKCS5 padding, a fixed IV taken from a 16-character
 * ASCII literal, the key's bytes in the platform default charset and GBK for the text, and carries
 * ciphertext as text through B64's custom alphabet. encryptData instead uses the provider's
 * default transformation for plain "AES", demands a 16-character key and returns lowercase hex.
 * Output of one scheme cannot be read back by the other, and no state is shared between calls.
 */
package com.velvovio.paymentmainactivity_sms;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {
	private AES(){

	};

	/**
	 * Each byte becomes two hex digits, so {0x0A, 0xFF} gives "0AFF" and an empty array gives "".
	 * The & 0xFF stops negative bytes from sign-extending into "ffffff..".
	 */
	private static String bytesToHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
		      String hex
		    = Integer.toHexString(bytes[i] & 0xFF);
		      // toHexString drops leading zeros, so a value below 16 such as 0x0A yields "a" and
		      // needs the padding zero to keep two digits per byte.
		      if (hex.length() == 1) {
		        // Append leading zero.
		        result += ("0");
		        		
		      }
		      result += hex;
		}
		return result.toUpperCase();
	}	
	
	/**
	 * Reverses encrypt: B64-decodes, decrypts with the same key and IV, then reads the bytes as
	 * GBK. A key whose bytes are not 16, 24 or 32 long makes init throw InvalidKeyException, a
	 * wrong key or damaged data usually ends in BadPaddingException, and characters outside B64's
	 * alphabet throw RuntimeException.
	 */
	protected static String decrypt(String key,String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		byte[] dataByte = B64.decode(data);
		IvParameterSpec zeroIv = new IvParameterSpec(
				"0102030405060708".getBytes());
		SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv);
		byte[] decryResult = cipher.doFinal(dataByte);
		return new String(decryResult, "GBK");
	}

	protected static String encrypt(String key,String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		IvParameterSpec zeroIv = new IvParameterSpec(
				"0102030405060708".getBytes());
		SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
		// The text is encoded as GBK here and decoded as GBK in decrypt, so a round trip keeps any
		// character that GBK can represent.
		byte[] encryResult = cipher.doFinal(data.getBytes("GBK"));
		return B64.encode(encryResult);
	}
	
	/**
	 * Unlike encrypt, the key length is checked first, as a count of characters. getBytes("ASCII")
	 * replaces non-ASCII characters with '?', so a 16-character key always yields 16 key bytes.
	 * The data is encoded with the platform default charset, not GBK. The result has twice as many
	 * characters as the ciphertext has bytes.
	 */
	protected static String encryptData(String key,String data) throws UnsupportedEncodingException,
	InvalidKeyException, NoSuchAlgorithmException,
	BadPaddingException, IllegalBlockSizeException,
	NoSuchPaddingException 
	{
		byte[] rawKey;
		if(key != null){
			if(key.length()==16){
				rawKey = key.getBytes("ASCII");
			}else{
				// On a bad or null key the method prints a message to standard output and returns
				// null instead of throwing, so callers must check for null.
				System.out.print("Key长度不是16位");
				return null;
			}
		}else{
			System.out.print("Key为空null");
			return null;
		}
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey,"AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec); 
		byte[] encrypted = cipher.doFinal(data.getBytes());
		return 	bytesToHex(encrypted).toLowerCase();	
	}
}
