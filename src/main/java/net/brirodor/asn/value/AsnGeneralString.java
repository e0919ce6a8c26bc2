/*
 * A GeneralString value whose type, AsnTypes.GENERAL_STRING, carries its own
 * AsnConstraintStringCharset for checking the text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * GeneralString value.
 */
public class AsnGeneralString extends AsnStringValueBase {
	public AsnGeneralString() { super(AsnTypes.GENERAL_STRING); }
	public AsnGeneralString(String pValue) { super(AsnTypes.GENERAL_STRING, pValue); }
	public AsnGeneralString(AsnGeneralString pOrig) { super(pOrig); }

	/**
	 * The return type lets callers keep an AsnGeneralString without casting.
	 */
	public AsnGeneralString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnGeneralString(this));
	}
}
