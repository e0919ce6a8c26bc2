package net.brirodor.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Named items keyed by their names in insertion order, handed out as a ReadOnlyNamedItemMap.
 * Equality and hash code are by content.
 */
public class ShieldableNamedItemMap<T extends NamedItem> extends LinkedHashMap<String, T> implements ReadOnlyNamedItemMap<T> {
	private static final long serialVersionUID = -3120982567781035186L;

	public ShieldableNamedItemMap() {
	}

	public ShieldableNamedItemMap(int pInitialCapacity) {
		super(pInitialCapacity);
	}

	/**
	 * Adds the item under its name, replacing an item of the same name.
	 */
	public void add(T pItem) {
		put(pItem.getName(), pItem);
	}

	@Override
	public Iterator<T> iterator() {
		return values().iterator();
	}
}
