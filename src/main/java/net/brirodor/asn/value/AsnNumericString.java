/*
 * A NumericString value whose type, AsnTypes.NUMERIC_STRING, carries an AsnConstraintStringCharset
 * for checking its text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * NumericString value.
 */
public class AsnNumericString extends AsnStringValueBase {
	public AsnNumericString() { super(AsnTypes.NUMERIC_STRING); }
	public AsnNumericString(String pValue) { super(AsnTypes.NUMERIC_STRING, pValue); }
	public AsnNumericString(AsnNumericString pOrig) { super(pOrig); }

	/**
	 * The return type lets callers keep the concrete class.
	 */
	public AsnNumericString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnNumericString(this));
	}
}
