/*
 * A UTF8String value typed by AsnTypes.UTF8_STRING, whose type carries its own
 * AsnConstraintStringCharset.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * UTF8String value.
 */
public class AsnUTF8String extends AsnStringValueBase {
	public AsnUTF8String() { super(AsnTypes.UTF8_STRING); }
	public AsnUTF8String(String pValue) { super(AsnTypes.UTF8_STRING, pValue); }
	public AsnUTF8String(AsnUTF8String pOrig) { super(pOrig); }

	/**
	 * The return type keeps the concrete class for callers.
	 */
	public AsnUTF8String duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnUTF8String(this));
	}
}
