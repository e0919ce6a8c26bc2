/*
 * A UniversalString value, built empty, from a String or by copying, and typed by
 * AsnTypes.UNIVERSAL_STRING with a charset constraint.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * UniversalString value.
 */
public class AsnUniversalString extends AsnStringValueBase {
	public AsnUniversalString() { super(AsnTypes.UNIVERSAL_STRING); }
	public AsnUniversalString(String pValue) { super(AsnTypes.UNIVERSAL_STRING, pValue); }
	public AsnUniversalString(AsnUniversalString pOrig) { super(pOrig); }

	/**
	 * Returns a copy made by the copy constructor and checked by DuplicateTool.
	 */
	public AsnUniversalString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnUniversalString(this));
	}
}
