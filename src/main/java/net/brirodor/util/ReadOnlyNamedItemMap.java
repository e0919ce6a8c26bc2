package net.brirodor.util;

/**
 * Read access to named items, iterated in insertion order.
 */
public interface ReadOnlyNamedItemMap<T> extends Iterable<T> {
}
