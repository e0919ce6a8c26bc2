/*
 * A TeletexString value typed by AsnTypes.TELETEX_STRING, whose type carries a charset constraint
 * for its text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * TeletexString value.
 */
public class AsnTeletexString extends AsnStringValueBase {
	public AsnTeletexString() { super(AsnTypes.TELETEX_STRING); }
	public AsnTeletexString(String pValue) { super(AsnTypes.TELETEX_STRING, pValue); }
	public AsnTeletexString(AsnTeletexString pOrig) { super(pOrig); }

	/**
	 * Returns a checked copy of this value.
	 */
	public AsnTeletexString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnTeletexString(this));
	}
}
