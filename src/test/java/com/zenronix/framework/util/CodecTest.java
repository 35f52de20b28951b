/*
 * Tests the codec helpers: Base64 round trips with line wrapping, and RSA keys read from the
 * classpath. The RSA checks encrypt with one key of the pair, decrypt with the other, and include
 * input longer than one block.
 */
package com.zenronix.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;

import org.junit.Test;

public class CodecTest {

	@Test
	public void base64RoundTripWrapsLongText() throws Exception {
		assertEquals("aGVsbG8=", Base64Util.encrypt("hello"));
		String text = "order 1234567890 for table 12, rice and soup, paid by card.";
		String encoded = Base64Util.encrypt(text);
		// The 59-byte text encodes to 80 characters, so the wrap at 76 puts exactly one break at
		// index 76.
		assertEquals(76, encoded.indexOf(System.lineSeparator()));
		assertEquals(text, Base64Util.decrypt(encoded));
	}

	@Test
	public void rsaKeysFromClassPathWorkInServerClientPairs() throws Exception {
		Key publicKey = EnDecryptNewUtil.readServerKey();
		Key privateKey = EnDecryptNewUtil.readClientKey();
		// With a 1024-bit modulus, PKCS#1 v1.5 padding leaves 128 − 11 = 117 bytes per block, the
		// block size the next comment relies on.
		assertEquals(1024, ((RSAPublicKey) publicKey).getModulus().bitLength());
		assertTrue(privateKey instanceof RSAPrivateKey);

		// longer than one 117-byte block, so it goes out in two
		byte[] plain = "下单成功 order 20261218 total 35.50 yuan; 谢谢惠顾! 0123456789 abcdefghij".repeat(2)
				.getBytes(StandardCharsets.UTF_8);
		String toClient = EnDecryptNewUtil.encryptServer(plain);
		// The line break shows that the multi-block output is wrapped.
		assertTrue(toClient.contains(System.lineSeparator()));
		assertArrayEquals(plain, EnDecryptNewUtil.decryptClient(toClient));
		assertArrayEquals(plain, EnDecryptNewUtil.decryptServer(EnDecryptNewUtil.encryptClient(plain)));
		// EnDecryptUtil holds only the public key: it reads what the private key wrote
		assertArrayEquals(plain, EnDecryptUtil.decrypt(EnDecryptNewUtil.encryptClient(plain, privateKey)));
	}

	@Test(expected = BadPaddingException.class)
	public void publicKeyCannotReadWhatPublicKeyWrote() throws Exception {
		// Both sides of this pair use the public key, so the padding check fails on decryption.
		EnDecryptNewUtil.decryptServer(EnDecryptUtil.encrypt("secret".getBytes()));
	}
}
