/*
 * A VideotexString value typed by AsnTypes.VIDEOTEX_STRING, whose type carries its own charset
 * constraint for the text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * VideotexString value.
 */
public class AsnVideotexString extends AsnStringValueBase {
	public AsnVideotexString() { super(AsnTypes.VIDEOTEX_STRING); }
	public AsnVideotexString(String pValue) { super(AsnTypes.VIDEOTEX_STRING, pValue); }
	public AsnVideotexString(AsnVideotexString pOrig) { super(pOrig); }

	/**
	 * The covariant return keeps the concrete class for callers.
	 */
	public AsnVideotexString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnVideotexString(this));
	}
}
