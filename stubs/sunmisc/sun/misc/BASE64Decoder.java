/*
 * Stand-in for the JDK 8 internal sun.misc.BASE64Decoder, gone since JDK 9: only
 * decodeBuffer(String), handed on to java.util.Base64's MIME decoder, which skips line breaks.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String inputString) throws IOException {
		return Base64.getMimeDecoder().decode(inputString);
	}
}
