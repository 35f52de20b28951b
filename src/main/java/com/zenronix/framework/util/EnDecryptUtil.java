/*
 * RSA encryption and decryption with the public key only. Both methods load /rsa/RSAPublicKey.pem
 * through readKey on every call and work through Base64 text: encrypt produces it and decrypt
 * consumes it.
 */
package com.zenronix.framework.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Silences warnings for the internal sun.misc Base64 classes.
 */
@SuppressWarnings("restriction")
public class EnDecryptUtil {

	/**
	 * 从本机获得公钥 KEY
	 * 
	 * @return Key
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Key readKey() throws FileNotFoundException,
			IOException, ClassNotFoundException {
		// The cast throws ClassCastException if the file does not hold an RSA public key.
		RSAPublicKey publicKey = (RSAPublicKey) RSAUtil
				.readKeyByName("/rsa/RSAPublicKey.pem");		
		return publicKey;
	}

	/**
	 * RSA 加密
	 * 
	 * @param srcBytes
	 * @return String
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encrypt(byte[] srcBytes)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		// The key is reloaded for each call; nothing is cached between calls.
		Key key = readKey();
		RSAPublicKey publicKey = (RSAPublicKey) key;
		byte[] encryptedBytes = RSAUtil.encrypt(publicKey, srcBytes);
		BASE64Encoder bEncoder = new BASE64Encoder();
		// The Base64 text returned is the form decrypt expects as input.
		return bEncoder.encode(encryptedBytes);
	}

	/**
	 * RSA 解密
	 * 
	 * @param decStr
	 * @return byte[]
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(String decStr)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		BASE64Decoder bDecoder = new BASE64Decoder();
		// Base64 is undone before decryption, reversing the final step of encrypt.
		byte[] encryptBytes = bDecoder.decodeBuffer(decStr);
		// The same public key file serves both directions.
		Key eKey = readKey();
		RSAPublicKey publicKey = (RSAPublicKey) eKey;
		return RSAUtil.decrypt(publicKey, encryptBytes);
	}

}
