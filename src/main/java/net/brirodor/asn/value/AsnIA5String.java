/*
 * An IA5String value whose type carries its own charset constraint; it can be built empty, from a
 * String or by copying.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * IA5String value.
 */
public class AsnIA5String extends AsnStringValueBase {
	public AsnIA5String() { super(AsnTypes.IA5_STRING); }
	public AsnIA5String(String pValue) { super(AsnTypes.IA5_STRING, pValue); }
	public AsnIA5String(AsnIA5String pOrig) { super(pOrig); }

	/**
	 * Returns a checked copy made by the copy constructor.
	 */
	public AsnIA5String duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnIA5String(this));
	}
}
