package net.brirodor.util;

/**
 * Read access to a stack.
 */
public interface ReadOnlyStack<T> {
	/**
	 * The top item.
	 */
	T peek();
}
