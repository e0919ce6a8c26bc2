package net.brirodor.util;

/**
 * Read access to a list.
 */
public interface ReadOnlyList<T> extends ReadOnlyCollection<T> {
	T get(int pIndex);

	int indexOf(Object pItem);
}
