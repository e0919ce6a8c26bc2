/*
 * Holds an ASN.1 value whose content is a byte sequence, kept in one Binary that each instance
 * owns for its lifetime. Every content change goes through setContent(byte[]), which stores the
 * bytes and then calls notifyContentSet so a subclass can recompute state derived from the
 * content. The BinaryData overload and assignment both lead into that same method. Comparison,
 * equality and hashing extend the superclass results with the content bytes.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnBinaryValue;
import net.brirodor.asn.AsnBinaryValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.util.Binary;
import net.brirodor.util.BinaryData;
import net.brirodor.util.CompareTool;
import net.brirodor.util.HashTool;

public abstract class AsnBinaryValueBase extends AsnSimpleValueBase implements AsnBinaryValue {
	private final Binary _content = new Binary();

	AsnBinaryValueBase(AsnType pType) {
		super(pType);
	}

	AsnBinaryValueBase(AsnType pType, byte[] pContent) {
		this(pType);
		setContent(pContent);
	}
	
	AsnBinaryValueBase(AsnType pType, BinaryData pContent) {
		this(pType);
		setContent(pContent);
	}

	AsnBinaryValueBase(AsnBinaryValueBase pOrig) {
		super(pOrig);
		setContent(pOrig.getContent());
	}

	public abstract AsnBinaryValueBase duplicate();
	
	@Override
	public int getBinaryUnitSize() { return 8; }

	@Override
	public long getValidBitCount() {
		// Bits are content bytes times the unit size, e.g. 3 bytes with the default unit of 8 give
		// 24; a subclass that changes the unit changes this count.
		return _content.getSize() * getBinaryUnitSize();
	}

	@Override
	public final BinaryData getContent() {
		return _content;
	}
	
	public final byte[] getBytes() { return _content.getBytes(); }
	
	protected final Binary getContentRef() { return _content; }

	@Override
	public final void setContent(byte[] pValue) {
		_content.setBytes(pValue);
		notifyContentSet();
	}
	
	protected void notifyContentSet() {}

	@Override
	public final void setContent(BinaryData pValue) {
		// A null source is passed on as a null byte array; otherwise the bytes returned by
		// copyBytes are stored, and notifyContentSet still runs.
		setContent(pValue == null ? null : pValue.copyBytes());
	}

	@Override
	public final void setValue(AsnBinaryValueInfo pValue) {
		assign(pValue);
	}
	
	@Override
	public final void assign(AsnBinaryValueInfo pValue) {
		// Requires the exact same runtime class, so assigning a subclass instance to its base
		// type, or the reverse, throws; self-assignment is skipped entirely.
		if (this.getClass() != pValue.getClass())
			throw new ClassCastException("cannot assign " + pValue.getClass() + " to " + this.getClass());

		if (pValue != this)
			doAssign(pValue);
	}
	
	protected void doAssign(Object pValue) {
		final AsnBinaryValueBase other = (AsnBinaryValueBase)pValue;
		setContent(other.getContent());
	}
	
	protected int compareMembers(Object pOther) {
		int ret = super.compareMembers(pOther);
		if (ret != 0) return ret;

		final AsnBinaryValueBase other = (AsnBinaryValueBase)pOther;
		
		// Content only decides the order when the superclass members compare equal.
		if ((ret = CompareTool.compare(_content, other._content)) != 0) return ret;
		
		return ret;
	}

	@Override
	protected boolean isEqual(Object pOther) {
		final AsnBinaryValueBase other = (AsnBinaryValueBase)pOther;
		return super.isEqual(pOther) && _content.equals(other._content);
	}
	
	@Override
	protected int computeHashCode() {
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(_content));
	}
	
	@Override
	public String toString() {
		return "[" + _content.getBytesHex() + "]";
	}
}
