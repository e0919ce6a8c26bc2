package net.brirodor.util;

import java.math.BigDecimal;
import java.util.Iterator;

public final class CompareTool {
	private CompareTool() {}

	/**
	 * Null-safe ordering: null sorts first. Numbers of different classes are ordered by numeric
	 * value, Comparable objects by compareTo, and iterables element by element, the shorter first
	 * when one is a prefix of the other.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(Object pFirst, Object pSecond) {
		if (pFirst == pSecond)
			return 0;
		if (pFirst == null)
			return -1;
		if (pSecond == null)
			return 1;
		if (pFirst instanceof Number && pSecond instanceof Number && pFirst.getClass() != pSecond.getClass())
			return compareNumbers((Number) pFirst, (Number) pSecond);
		if (pFirst instanceof Comparable)
			return ((Comparable) pFirst).compareTo(pSecond);
		if (pFirst instanceof Iterable && pSecond instanceof Iterable) {
			final Iterator<?> first = ((Iterable<?>) pFirst).iterator();
			final Iterator<?> second = ((Iterable<?>) pSecond).iterator();
			while (first.hasNext() && second.hasNext()) {
				final int result = compare(first.next(), second.next());
				if (result != 0)
					return result;
			}
			return Boolean.compare(first.hasNext(), second.hasNext());
		}
		throw new IllegalArgumentException("cannot compare " + pFirst.getClass().getName() + " with " + pSecond.getClass().getName());
	}

	private static int compareNumbers(Number pFirst, Number pSecond) {
		try {
			return new BigDecimal(pFirst.toString()).compareTo(new BigDecimal(pSecond.toString()));
		} catch (NumberFormatException e) {
			// NaN, infinities and numbers without a decimal text form
			return Double.compare(pFirst.doubleValue(), pSecond.doubleValue());
		}
	}
}
