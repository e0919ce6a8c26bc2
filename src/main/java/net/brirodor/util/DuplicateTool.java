package net.brirodor.util;

public final class DuplicateTool {
	private DuplicateTool() {}

	/**
	 * Returns the duplicate after checking that it is another instance of the original's class
	 * that equals the original; throws IllegalStateException otherwise.
	 */
	public static <T> T checkDuplicated(T pOriginal, T pDuplicate) {
		if (pOriginal == null || pDuplicate == null || pDuplicate == pOriginal
				|| pDuplicate.getClass() != pOriginal.getClass() || !pOriginal.equals(pDuplicate))
			throw new IllegalStateException("invalid duplicate of " + pOriginal + ": " + pDuplicate);
		return pDuplicate;
	}
}
