package net.brirodor.util;

/**
 * Read access to a collection.
 */
public interface ReadOnlyCollection<T> extends Iterable<T> {
	int size();
}
