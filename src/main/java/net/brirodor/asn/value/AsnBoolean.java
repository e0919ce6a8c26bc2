/*
 * Wraps an ASN.1 BOOLEAN whose value is a Boolean kept as the value object of the object-value
 * base. The typed getter casts that object back, and both assign and setValue(AsnBooleanValueInfo)
 * copy the plain Boolean out of the source.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnBooleanValue;
import net.brirodor.asn.AsnBooleanValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

public class AsnBoolean extends AsnObjectValueBase implements AsnBooleanValue {
	public AsnBoolean() { super(AsnTypes.BOOLEAN); }
	public AsnBoolean(Boolean pValue) {
		this();
		setValue(pValue);
	}
	public AsnBoolean(AsnType pType) { super(requireDerivedFrom(pType, AsnTypes.BOOLEAN)); }
	public AsnBoolean(AsnType pType, Boolean pValue) {
		this(pType);
		setValue(pValue);
	}
	public AsnBoolean(AsnBoolean pOrig) { super(pOrig); }
	
	public AsnBoolean duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnBoolean(this));
	}
	
	public final Boolean getValue() {
		return (Boolean)getValueObject();
	}
	
	public final void setValue(Boolean pValue) {
		setValueObject(pValue);
	}
	
	@Override
	public void setValue(AsnBooleanValueInfo pValue) {
		assign(pValue);
	}
	
	@Override
	public final void assign(AsnBooleanValueInfo pValue) {
		// A null source clears the value to null instead of throwing, and no class check is made,
		// so any AsnBooleanValueInfo is accepted.
		setValue(pValue == null ? null : pValue.getValue());
	}
}
