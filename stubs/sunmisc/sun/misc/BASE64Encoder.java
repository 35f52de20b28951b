/*
 * Stand-in for the JDK 8 internal sun.misc.BASE64Encoder, gone since JDK 9: only encode(byte[]),
 * handed on to java.util.Base64. As the original, it writes lines of 76 characters ended by the
 * platform line separator, with a separator at the end when the input fills its last line.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] aBuffer) {
		String sep = System.lineSeparator();
		String text = Base64.getMimeEncoder(76, sep.getBytes()).encodeToString(aBuffer);
		return aBuffer.length > 0 && aBuffer.length % 57 == 0 ? text + sep : text;
	}
}
