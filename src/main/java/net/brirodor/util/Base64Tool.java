package net.brirodor.util;

import java.util.Base64;

public final class Base64Tool {
	private Base64Tool() {}

	public static String encodeString(byte[] pBytes) {
		return Base64.getEncoder().encodeToString(pBytes);
	}

	/**
	 * Decodes Base64 text; whitespace, such as the line breaks of wrapped text, is ignored.
	 */
	public static byte[] decodeString(String pText) {
		return Base64.getDecoder().decode(pText.replaceAll("\\s", ""));
	}

	/**
	 * Splits the text into lines of at most pLineLength characters joined by pLineSeparator.
	 */
	public static String wrap(String pText, int pLineLength, String pLineSeparator) {
		final StringBuilder wrapped = new StringBuilder();
		for (int i = 0; i < pText.length(); i += pLineLength) {
			if (i > 0)
				wrapped.append(pLineSeparator);
			wrapped.append(pText, i, Math.min(pText.length(), i + pLineLength));
		}
		return wrapped.toString();
	}
}
