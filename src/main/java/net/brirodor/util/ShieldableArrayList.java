package net.brirodor.util;

import java.util.ArrayList;

/**
 * A list that can be handed out as a ReadOnlyList. Equality and hash code are by content.
 */
public class ShieldableArrayList<T> extends ArrayList<T> implements ReadOnlyList<T> {
	private static final long serialVersionUID = 6093842466193502071L;

	public ShieldableArrayList() {
	}

	public ShieldableArrayList(int pInitialCapacity) {
		super(pInitialCapacity);
	}

	public int getSize() {
		return size();
	}

	/**
	 * The items in an array, as toArray(T[]) gives them.
	 */
	public T[] itemsAsArray(T[] pArray) {
		return toArray(pArray);
	}

	@SafeVarargs
	public final void addAll(T... pItems) {
		for (T item : pItems)
			add(item);
	}

	public void addAll(Iterable<? extends T> pItems) {
		for (T item : pItems)
			add(item);
	}
}
