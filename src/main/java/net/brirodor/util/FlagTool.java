package net.brirodor.util;

public final class FlagTool {
	private FlagTool() {}

	/**
	 * True when every bit of the flag is set in the value.
	 */
	public static boolean isSet(int pValue, int pFlag) {
		return (pValue & pFlag) == pFlag;
	}
}
