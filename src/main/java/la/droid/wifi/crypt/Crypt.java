/*
 * Converts between UTF-8 text and Base64 AES ciphertext in CBC mode with PKCS5 padding. The
 * constructor hashes the key string with MD5 into a 16-byte AES key and sets up the cipher and IV.
 * These are static fields, so each new Crypt replaces them for all instances. The private byte
 * methods return null when init or doFinal fails, and public decrypt then throws a
 * NullPointerException from the String constructor.
 */
package la.droid.wifi.crypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

public class Crypt {

	public static final String TAG = "Crypt";
	
	private static Cipher aesCipher;
	private static SecretKey secretKey;
	private static IvParameterSpec ivParameterSpec;

	private static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static String CIPHER_ALGORITHM = "AES";
	private static byte[] rawIv = new byte[] {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00
	};
	private static String MESSAGEDIGEST_ALGORITHM = "MD5";
	
	public Crypt(String key) {
		byte[] keyBytes = encodeDigest(key);
		try {
			aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		}
		secretKey = new SecretKeySpec(keyBytes, CIPHER_ALGORITHM);
		ivParameterSpec = new IvParameterSpec(rawIv);
	}
	
	public String encrypt(String plainText) throws Exception {
		return Base64.encodeBytes(encrypt(plainText.getBytes("UTF-8")));
	}
	
	public String decrypt(String cipherText) throws Exception {
		return new String(decrypt(Base64.decode(cipherText)), "UTF-8");
	}
	
	private byte[] decrypt(byte [] cipherText){
		byte[] decryptedText = null;
		try {
			// Each call re-initialises the shared cipher, so alternating encrypt and decrypt calls
			// always run in the right mode.
			aesCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
		} catch (InvalidKeyException e) {
			return decryptedText;
		} catch (InvalidAlgorithmParameterException e) {
			return decryptedText;
		}
		try {
			// Input whose length is not a multiple of the 16-byte block, or whose padding fails
			// under this key, is caught here and yields null.
			decryptedText = aesCipher.doFinal(cipherText);
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}
        return decryptedText;
    }
    
    private byte[] encrypt(byte [] plainText){
		byte[] encryptedText = null;
		try {
			aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
		} catch (InvalidKeyException e) {
			return encryptedText;
		} catch (InvalidAlgorithmParameterException e) {
			return encryptedText;
		}
		try {
			encryptedText = aesCipher.doFinal(plainText);
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}
        return encryptedText;
    }
    
    private byte[] encodeDigest(String input) {
    	byte[] digest = null;
    	try {
    		MessageDigest messageDigest = MessageDigest.getInstance(MESSAGEDIGEST_ALGORITHM);
    		// getBytes uses the platform default charset, so a key with non-ASCII characters
    		// hashes according to that charset.
    		digest = messageDigest.digest(input.getBytes());
		} catch (NoSuchAlgorithmException e) {
		}
		return digest;
    }
}
