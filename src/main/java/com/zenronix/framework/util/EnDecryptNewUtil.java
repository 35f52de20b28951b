/*
 * RSA helpers that pair keys read from the /rsa PEM paths with Base64 text. readClientKey loads
 * the private key and readServerKey the public key, both through RSAUtil.readKeyByName. The Server
 * methods cast their key to RSAPublicKey and the Client methods to RSAPrivateKey. Each encrypt
 * method returns RSAUtil.encrypt output as Base64, and each decrypt method Base64-decodes before
 * calling RSAUtil.decrypt. The one-argument overloads read the matching key file on every call and
 * delegate to the two-argument forms.
 */
package com.zenronix.framework.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Silences compiler warnings for the internal sun.misc Base64 classes.
 */
@SuppressWarnings("restriction")
public class EnDecryptNewUtil {

	/**
	 * 从本机获得私钥 KEY
	 * 
	 * @return Key
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Key readClientKey() throws FileNotFoundException,
			IOException, ClassNotFoundException {
		// The cast throws ClassCastException if readKeyByName yields anything but an RSA private
		// key, so the PEM at this path must hold one.
		RSAPrivateKey privateKey = (RSAPrivateKey) RSAUtil
				.readKeyByName("/rsa/RSAPrivateKey.pem");		
		return privateKey;
	}
	
	/***
	 * 从本机获得公钥 KEY
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Key readServerKey() throws FileNotFoundException,
	IOException, ClassNotFoundException {
// Same as readClientKey but for the public key file; a non-RSA public key fails the cast.
RSAPublicKey publicKey = (RSAPublicKey) RSAUtil
		.readKeyByName("/rsa/RSAPublicKey.pem");		
return publicKey;
}
	
	/***
	 * 公钥加密
	 * @param srcBytes
	 * @param key
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encryptServer(byte[] srcBytes,Key key)
	throws FileNotFoundException,
	IOException, ClassNotFoundException, InvalidKeyException,
	NoSuchAlgorithmException, NoSuchPaddingException,
	IllegalBlockSizeException, BadPaddingException {
		// Callers must pass an RSAPublicKey; a private key here fails the cast before any
		// encryption.
		RSAPublicKey publicKey = (RSAPublicKey)key;
		byte[] encryptedBytes = RSAUtil.encrypt(publicKey, srcBytes);
		// sun.misc.BASE64Encoder wraps long output into lines, so the returned text can contain
		// line breaks; decodeBuffer in the decrypt methods reads them back.
		BASE64Encoder bEncoder = new BASE64Encoder();
		return bEncoder.encode(encryptedBytes);
		}
	
	/*****
	 * 公钥解密
	 * @param decStr
	 * @param key
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decryptServer(String decStr,Key key)
	throws FileNotFoundException,
	IOException, ClassNotFoundException, InvalidKeyException,
	NoSuchAlgorithmException, NoSuchPaddingException,
	IllegalBlockSizeException, BadPaddingException {
			BASE64Decoder bDecoder = new BASE64Decoder();
			// Base64 is undone first, reversing encryptServer's encoding step, and only the raw
			// bytes reach RSAUtil.decrypt.
			byte[] encryptBytes = bDecoder.decodeBuffer(decStr);
			RSAPublicKey publicKey = (RSAPublicKey) key;
			return RSAUtil.decrypt(publicKey, encryptBytes);
		}
	
	

	/**
	 * RSA 加密
	 * 
	 * @param srcBytes
	 * @param key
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
	public static String encryptClient(byte[] srcBytes,Key key)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		// Mirror of encryptServer with the private key: the key must be an RSAPrivateKey or the
		// cast throws ClassCastException.
		RSAPrivateKey privateKey = (RSAPrivateKey) key;
		byte[] encryptedBytes = RSAUtil.encrypt(privateKey, srcBytes);
		BASE64Encoder bEncoder = new BASE64Encoder();
		return bEncoder.encode(encryptedBytes);
	}

	/**
	 * RSA 解密
	 * 
	 * @param decStr
	 * @param key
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
	public static byte[] decryptClient(String decStr,Key key)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		BASE64Decoder bDecoder = new BASE64Decoder();
		// Same decode-then-decrypt path as decryptServer, but the key must be an RSAPrivateKey.
		byte[] encryptBytes = bDecoder.decodeBuffer(decStr);
		RSAPrivateKey privateKey = (RSAPrivateKey) key;
		return RSAUtil.decrypt(privateKey, encryptBytes);
	}

	/**
	 * 
	 * @Description: 公钥加密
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
	public static String encryptServer(byte[] srcBytes)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		
		
		// readServerKey runs on every call, re-reading the key file; callers encrypting many
		// values can read the key once and use the two-argument overload.
		return encryptServer(srcBytes,readServerKey());

	}

	/**
	 * 
	 * @Description: 公钥解密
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
	public static byte[] decryptServer(String decStr)
			throws FileNotFoundException, IOException, ClassNotFoundException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		// Loads the public key and passes it to the two-argument decryptServer, so the key file is
		// read once per call.
		return decryptServer(decStr,readServerKey());
	}
	
	/**
	 * 
	 * @Description: RSA 加密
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
	public static String encryptClient(byte[] srcBytes)
			throws FileNotFoundException,
			IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		// Loads the private key via readClientKey on each call and delegates to
		// encryptClient(byte[], Key).
		return encryptClient(srcBytes,readClientKey());
	}
	
	/**
	 * 
	 * @Description: RSA 解密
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
	public static byte[] decryptClient(String decStr)
			throws FileNotFoundException, IOException, ClassNotFoundException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		// Loads the private key on each call and delegates to decryptClient(String, Key), which
		// Base64-decodes decStr before decrypting.
		return decryptClient(decStr,readClientKey());
	}
}
