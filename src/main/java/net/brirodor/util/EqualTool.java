package net.brirodor.util;

import java.util.Objects;

public final class EqualTool {
	private EqualTool() {}

	/**
	 * Null-safe equality: two nulls are equal, a null never equals a non-null.
	 */
	public static boolean equals(Object pFirst, Object pSecond) {
		return Objects.equals(pFirst, pSecond);
	}
}
