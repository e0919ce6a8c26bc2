package net.brirodor.util;

import java.util.Arrays;
import java.util.Objects;

public final class HashTool {
	private HashTool() {}

	/**
	 * Combines hash codes in order, so the same codes in another order give another result.
	 */
	public static int combine(int... pHashCodes) {
		return Arrays.hashCode(pHashCodes);
	}

	/**
	 * The hash code of the object, 0 for null.
	 */
	public static int compute(Object pObject) {
		return Objects.hashCode(pObject);
	}
}
