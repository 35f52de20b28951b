package com.zenronix.framework.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;

public class RSAUtil {
	/**
	 * 128 and 117 fit a 1024-bit key: one block is 128 bytes and PKCS#1 padding costs 11 bytes,
	 * leaving 117 for plain text.
	 */
	protected final static int DECRYPT_MAX_SIZE = 128;
	protected final static int ENCRYPT_MAX_SIZE = 117;

	/**
	 * 加密模式
	 */
	public static final String ENCRYPT_MODE = "1";
	/**
	 * 解密模式
	 */
	public static final String DECRYPT_MODE = "2";

	private static final Logger logger = Logger.getLogger(RSAUtil.class);

	/**
	 * 使用公钥加密
	 * 
	 * @param publicKey
	 * @param srcBytes
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] encrypt(RSAPublicKey publicKey, byte[] srcBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return enDecrypt(ENCRYPT_MODE, publicKey, srcBytes);
	}

	/**
	 * 使用公钥解密
	 * 
	 * @param publicKey
	 * @param srcBytes
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(RSAPublicKey publicKey, byte[] srcBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return enDecrypt(DECRYPT_MODE, publicKey, srcBytes);
	}

	/**
	 * 使用私钥加密
	 * 
	 * @param privateKey
	 * @param srcBytes
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] encrypt(RSAPrivateKey privateKey, byte[] srcBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return enDecrypt(ENCRYPT_MODE, privateKey, srcBytes);
	}

	/**
	 * 使用私钥解密
	 * 
	 * @param privateKey
	 * @param srcBytes
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(RSAPrivateKey privateKey, byte[] srcBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return enDecrypt(DECRYPT_MODE, privateKey, srcBytes);
	}

	/**
	 * 根据key以及mode进行加解密
	 * 
	 * @param mode
	 * @param key
	 * @param srcBytes
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	protected static byte[] enDecrypt(String mode, Key key, byte[] srcBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		if (key != null) {
			// A mode other than the two constants leaves the cipher uninitialised, so doFinal
			// throws IllegalStateException.
			int size = 100;
			Cipher cipher = Cipher.getInstance("RSA");
			if (ENCRYPT_MODE.equals(mode)) {
				size = ENCRYPT_MAX_SIZE;
				cipher.init(Cipher.ENCRYPT_MODE, key);

			} else if (DECRYPT_MODE.equals(mode)) {
				size = DECRYPT_MAX_SIZE;
				cipher.init(Cipher.DECRYPT_MODE, key);
			}
			byte[] result = null;
            // 如果明文长度大于模长-11则要分组加密
            for (int i = 0; i < srcBytes.length; i += size) {
            	logger.debug("截取字符串"+i+"&"+(i+size));
            	// subarray clamps the end index, so the last block may be shorter.
            	byte[] doFinal = cipher.doFinal(ArrayUtils.subarray(srcBytes, i, i + size));
                result = ArrayUtils.addAll(result, doFinal);
            }
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 将公钥或私钥保存到文件
	 * 
	 * @param key
	 * @param filePath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void saveKey(Object key, String filePath)
			throws FileNotFoundException, IOException {
		ObjectOutputStream oos = null;
		try {
			// Uses Java serialisation, so files are only readable by readKeyByPath, not as PEM
			// text despite extensions.
			oos = new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(key);
		} finally {
			if (oos != null)
				oos.close();
		}
	}

	/**
	 * 从文件读取公钥或私钥
	 * 
	 * @param filePath
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readKeyByPath(String filePath)
			throws FileNotFoundException, IOException, ClassNotFoundException {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(filePath));
			return ois.readObject();
		} finally {
			if (ois != null)
				ois.close();
		}
	}
	
	/**
	 * 从classpath读取公钥或私钥
	 * 
	 * @param name
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readKeyByName(String name)
			throws FileNotFoundException, IOException, ClassNotFoundException {
		ObjectInputStream ois = null;
		try {
			// Name is resolved relative to this class's package unless it starts with '/'; a
			// missing resource throws NullPointerException.
			URL url = RSAUtil.class.getResource(name);
			ois = new ObjectInputStream(url.openStream());
			return ois.readObject();
		} finally {
			if (ois != null)
				ois.close();
		}
	}

	/**
	 * @param args
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void main(String[] args) throws NoSuchAlgorithmException,
			InvalidKeyException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException,
			FileNotFoundException, IOException, ClassNotFoundException {
		String msg = "生成公钥和私钥对，基于RSA算法生成对象";
		RSAPublicKey publicFileKey = (RSAPublicKey) RSAUtil
				.readKeyByPath("D:/公私钥/RSAPublicKey.pem");
		RSAPrivateKey privateFileKey = (RSAPrivateKey) RSAUtil
				.readKeyByPath("D:/公私钥/RSAPrivateKey.pem");

		// Uses the platform default charset both here and when printing, so output depends on the
		// JVM settings.
		byte[] srcBytes = msg.getBytes();
		byte[] resultBytes = encrypt(publicFileKey, srcBytes);
		byte[] decBytes = decrypt(privateFileKey, resultBytes);
		System.out.println("明文是:" + msg);
		System.out.println("加密后是:" + new String(resultBytes));
		System.out.println("解密后是:" + new String(decBytes));
	}

}
