/*
 * Holds an ordered list of child ASN.1 values for constructed types, with list access plus helpers
 * that find, create, replace or remove a child by tag. Lookups return the first child whose tag
 * matches. ensureItemExists creates a missing or wrong-class child reflectively through its
 * no-argument constructor and inserts it near a preferred index, and setOptionalItemState and
 * selectChoice build on it for optional members and choice selection. Copying and assignment store
 * item.duplicate() of each source child rather than the source objects. Validation, comparison,
 * equality and hashing each walk the items after the superclass part.
 */
package net.brirodor.asn.value;

import java.util.Iterator;

import net.brirodor.asn.AsnContainerValue;
import net.brirodor.asn.AsnContainerValueInfo;
import net.brirodor.asn.AsnMisuseException;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.CompareTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.Logger;
import net.brirodor.util.ReadOnlyList;
import net.brirodor.util.ShieldableArrayList;
import net.brirodor.util.validation.ValidationInfoImpl;

public abstract class AsnContainerValueBase extends AsnValueBase implements AsnContainerValue {
	private static final Logger logger = Logger.getLogger(AsnContainerValueBase.class);

	/**
	 * Backs every accessor; getItems and getWritableItems both return this same list, so changes
	 * through the writable view are changes to the container.
	 */
	private final ShieldableArrayList<AsnValue> _items;

	AsnContainerValueBase(AsnType pType) {
		super(pType);
		_items = new ShieldableArrayList();
	}
	
	AsnContainerValueBase(AsnContainerValueBase pOrig) {
		super(pOrig);
		_items = new ShieldableArrayList();
		copyItemsFrom(pOrig);
	}
	
	public abstract AsnContainerValueBase duplicate();

	@Override
	public final Iterator<AsnValue> iterator() { return _items.iterator(); }

	public final boolean isEmpty() {
		return _items.isEmpty();
	}
	public final int getSize() {
		return _items.getSize();
	}
	@Override
	public final int size() {
		return _items.size();
	}	
	@Override
	public final AsnValue[] itemsAsArray(AsnValue[] pArray) {
		return _items.itemsAsArray(pArray);
	}
	@Override
	public final AsnValue get(int pnIndex) {
		return _items.get(pnIndex);
	}
	@Override
	public final int indexOf(AsnValue pItem) {
		return _items.indexOf(pItem);
	}
	
	/**
	 * @param pTag 
	 * @return the first element (and typically the only one), 
	 *         that has the defined tag, or <code>null</code> if there is no such element 
	 */
	@Override
	public final AsnValue getItemByTag(AsnTag pTag) {
		for (AsnValue item : _items) {
			if (item.getTag().isSame(pTag)) return item;
		}
		
		return null;
	}

	@Override
	public final AsnValue getItemByTagAndClass(AsnTag pTag, Class pRequiredImplementationClass) {
		// When no item carries the tag, item is null and isInstance(null) is false, so a missing
		// item and a wrong-class item both give null.
		AsnValue item = getItemByTag(pTag);
		
		// note that a type definition could explicitly require a certain implementation-class
		// (to allow a high-performance access of internals)
		// if the class of the item's value doesn't match, return null
		if (pRequiredImplementationClass.isInstance(item))
			return item;
		
		return null;
	}

	protected final AsnValue ensureItemExists(AsnTag pTag, Class pRequiredImplementationClass, int pnIdealIdx) throws AsnMisuseException {
		// Checked before any lookup so that the cast after newInstance can only fail for classes
		// that passed this test.
		if (!AsnValueBase.class.isAssignableFrom(pRequiredImplementationClass))
			throw new AsnMisuseException("class " + pRequiredImplementationClass.getName() + " is no derivation of " + AsnValueBase.class.getName());
		
		AsnValue item = getItemByTag(pTag);
		// An existing item of the required class or one of its subclasses is returned unchanged,
		// keeping its current content.
		if (pRequiredImplementationClass.isInstance(item)) {
			return item;
		}

		// if an item was already present
		if (item != null) {
			logger.warn("replacing item with tag " + pTag + 
				" as it hasn't the required class " + pRequiredImplementationClass.getName() +
				" but is instead of class " + item.getClass().getName());
			
			_items.remove(item);
		}

		// then create a new one and add it at the ideal position
		try {
			// Needs an accessible no-argument constructor; a failure to instantiate or to access
			// it is rethrown as AsnMisuseException, and the old item has already been removed by
			// then.
			AsnValueBase val = (AsnValueBase)pRequiredImplementationClass.newInstance();
			val.setTag(pTag);
			// Clamps the position to the end of the list, e.g. an ideal index of 5 with 2 items
			// inserts at index 2, so optional items missing before this one do not cause an
			// out-of-range insert.
			_items.add(Math.min(pnIdealIdx, _items.size()), val);
			return val;
		}
		catch (InstantiationException e) {
			throw new AsnMisuseException("failure while instantiating " + pRequiredImplementationClass, e);
		}
		catch (IllegalAccessException e) {
			throw new AsnMisuseException("not allowed to instantiate " + pRequiredImplementationClass,e);
		}
	}

	protected final void setOptionalItemState(AsnTag pTag, Class pRequiredImplementationClass, int pnIdealIdx, boolean pbExist) throws AsnMisuseException {
		if (pbExist) {
			ensureItemExists(pTag, pRequiredImplementationClass, pnIdealIdx);
		}
		else {
			// Only removes an item of the required class; an item with the tag but a different
			// class stays in the list.
			AsnValue item = getItemByTagAndClass(pTag, pRequiredImplementationClass);
			// remove an item if it exists
			if (item != null) {
				_items.remove(item);
			}
		}
	}
	
	protected final void selectChoice(AsnTag pSelect, Class pImplementationClass) throws AsnMisuseException {
		// Clearing first leaves the chosen alternative as the sole item, and index 0 then lands in
		// an empty list.
		clear();
		ensureItemExists(pSelect, pImplementationClass, 0);
	}
	
	@Override
	public final void add(AsnValue pValue) {
		_items.add(pValue);
	}
	@Override
	public final void add(int pnIndex, AsnValue pValue) {
		_items.add(pnIndex, pValue);
	}
	@Override
	public final void addAll(AsnValue... pValues) {
		_items.addAll(pValues);
	}
	@Override
	public final void addAll(Iterable<AsnValue> pValues) {
		_items.addAll(pValues);
	}
	@Override
	public final void clear() {
		_items.clear();
	}
	@Override
	public final void remove(int pnIndex) {
		_items.remove(pnIndex);
	}
	@Override
	public final void remove(AsnValue pItem) {
		_items.remove(pItem);
	}
	
	@Override
	public final void assign(AsnContainerValueInfo pValue) {
		// Same exact-class rule as the other value bases: subclass and base instances cannot be
		// assigned to each other.
		if (this.getClass() != pValue.getClass())
			throw new ClassCastException("cannot assign " + pValue.getClass() + " to " + this.getClass());

		if (pValue != this)
			doAssign(pValue);
	}
	
	protected void doAssign(Object pValue) {
		final AsnContainerValueBase other = (AsnContainerValueBase)pValue;
		
		// Replaces the current items with a duplicate of every source item.
		_items.clear();
		copyItemsFrom(other);
	}
	
	/**
	 * Appends without clearing, so both callers start from an empty list: the copy constructor
	 * with a new list, doAssign after clear.
	 */
	private void copyItemsFrom(AsnContainerValueBase pOrig) {
		// duplicate the items
		for (AsnValue item : pOrig._items) {
			_items.add(item.duplicate());
		}
	}
	
	public final ReadOnlyList<AsnValue> getItems() {
		return _items;
	}
	
	public final ShieldableArrayList<AsnValue> getWritableItems() {
		return _items;
	}

	protected void validateStructure(ValidationInfoImpl pValidationInfo) {
		super.validateStructure(pValidationInfo);

		// The context is pushed once for the whole container and popped in finally, so a child
		// that throws during validation does not leave the context stack unbalanced.
		pValidationInfo.pushContext(getType().getName());
		try {
			for (AsnValue item : _items) {
				item.collectValidationInfo(pValidationInfo);
			}
		}
		finally {
			pValidationInfo.popContext();
		}
	}
	
	protected int compareMembers(Object pOther) {
		int ret = super.compareMembers(pOther);
		if (ret != 0) return ret;

		final AsnContainerValueBase other = (AsnContainerValueBase)pOther;
		
		// Items decide the order only when the superclass members compare equal.
		if ((ret = CompareTool.compare(_items, other._items)) != 0) return ret;
		
		return ret;
	}

	@Override
	protected boolean isEqual(Object pOther) {
		final AsnContainerValueBase other = (AsnContainerValueBase)pOther;
		return super.isEqual(pOther) 
		    && EqualTool.equals(_items, other._items);
	}
	
	@Override
	protected int computeHashCode() {
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(_items));
	}

	@Override
	public String toString() {
		return super.toString() + " with " + _items.size() + " item(s)";
	}
}
