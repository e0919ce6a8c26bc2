package net.brirodor.util;

import java.util.HexFormat;

public final class HexTool {
	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	private HexTool() {}

	/**
	 * Two upper-case hex digits per byte, without separators.
	 */
	public static String encode(byte[] pBytes) {
		return HEX.formatHex(pBytes);
	}

	/**
	 * Reads pairs of hex digits of either case.
	 */
	public static byte[] decode(String pHex) {
		return HEX.parseHex(pHex);
	}
}
