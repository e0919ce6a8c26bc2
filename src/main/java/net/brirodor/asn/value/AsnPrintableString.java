/*
 * A PrintableString value, built empty, from a String or by copying, and typed by
 * AsnTypes.PRINTABLE_STRING with its charset constraint.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * PrintableString value.
 */
public class AsnPrintableString extends AsnStringValueBase {
	public AsnPrintableString() { super(AsnTypes.PRINTABLE_STRING); }
	public AsnPrintableString(String pValue) { super(AsnTypes.PRINTABLE_STRING, pValue); }
	public AsnPrintableString(AsnPrintableString pOrig) { super(pOrig); }

	/**
	 * The covariant return avoids casts for callers.
	 */
	public AsnPrintableString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnPrintableString(this));
	}
}
