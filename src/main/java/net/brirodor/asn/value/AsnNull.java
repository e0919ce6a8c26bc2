package net.brirodor.asn.value;

import net.brirodor.asn.AsnNullValue;
import net.brirodor.asn.AsnNullValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * Represents the ASN.1 NULL value, which carries no content. Copying keeps only what the
 * simple-value base holds, and assign accepts any source, null included, without a class check and
 * without changing this object.
 */
public class AsnNull extends AsnSimpleValueBase implements AsnNullValue {
	public AsnNull() { super(AsnTypes.NULL); }
	public AsnNull(AsnType pType) { super(requireDerivedFrom(pType, AsnTypes.NULL)); }
	public AsnNull(AsnNull pOrig) { super(pOrig); }
	
	public AsnNull duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnNull(this));
	}

	@Override
	public void assign(AsnNullValueInfo pValue) {
		// nothing to assign
	}
}
