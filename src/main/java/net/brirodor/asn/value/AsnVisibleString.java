/*
 * A VisibleString value whose type, AsnTypes.VISIBLE_STRING, carries an AsnConstraintStringCharset
 * for checking its text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * VisibleString value.
 */
public class AsnVisibleString extends AsnStringValueBase {
	public AsnVisibleString() { super(AsnTypes.VISIBLE_STRING); }
	public AsnVisibleString(String pValue) { super(AsnTypes.VISIBLE_STRING, pValue); }
	public AsnVisibleString(AsnVisibleString pOrig) { super(pOrig); }

	/**
	 * Returns a checked copy built by the copy constructor.
	 */
	public AsnVisibleString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnVisibleString(this));
	}
}
