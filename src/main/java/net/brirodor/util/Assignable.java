package net.brirodor.util;

/**
 * Something that can take over the content of a T.
 */
public interface Assignable<T> {
	void assign(T pSource);
}
