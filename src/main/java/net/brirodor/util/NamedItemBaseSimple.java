package net.brirodor.util;

import java.io.Serializable;

/**
 * A named item that equals another of exactly its class with equal members. Subclasses extend
 * isEqual and computeHashCode with their own members; toString gives the name.
 */
public abstract class NamedItemBaseSimple implements NamedItem, Serializable {
	private static final long serialVersionUID = 4108214378391508362L;

	private final String name;

	protected NamedItemBaseSimple(String pName) {
		name = pName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object pOther) {
		return (pOther == this) || ((pOther != null) && (getClass() == pOther.getClass()) && isEqual(pOther));
	}

	/**
	 * Called only with an object of my class.
	 */
	protected boolean isEqual(Object pOther) {
		return EqualTool.equals(name, ((NamedItemBaseSimple) pOther).name);
	}

	@Override
	public final int hashCode() {
		return HashTool.combine(getClass().hashCode(), computeHashCode());
	}

	protected int computeHashCode() {
		return HashTool.compute(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
