package net.brirodor.util;

/**
 * Checks of method arguments. Each check returns the accepted argument and throws an
 * IllegalArgumentException naming the parameter otherwise.
 */
public final class ArgumentTool {
	private ArgumentTool() {}

	public static <T> T nonNullArgument(T pArgument, String pName) {
		if (pArgument == null)
			throw new IllegalArgumentException(pName + " may not be null");
		return pArgument;
	}

	public static <T> T nonNullArgument(T pArgument) {
		return nonNullArgument(pArgument, "argument");
	}

	/**
	 * Returns the trimmed text; null or blank text is rejected.
	 */
	public static String nonEmptyWhenTrimmed(String pText, String pName) {
		final String trimmed = nonNullArgument(pText, pName).trim();
		if (trimmed.isEmpty())
			throw new IllegalArgumentException(pName + " may not be empty");
		return trimmed;
	}

	public static String nonEmptyWhenTrimmed(String pText) {
		return nonEmptyWhenTrimmed(pText, "argument");
	}

	public static int nonNegativeValue(int pValue) {
		if (pValue < 0)
			throw new IllegalArgumentException("value may not be negative: " + pValue);
		return pValue;
	}
}
