/*
 * A BMPString value, built empty, from a String or by copying, and always typed by
 * AsnTypes.BMP_STRING.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * BMPString value.
 */
public class AsnBMPString extends AsnStringValueBase {
	public AsnBMPString() { super(AsnTypes.BMP_STRING); }
	public AsnBMPString(String pValue) { super(AsnTypes.BMP_STRING, pValue); }
	public AsnBMPString(AsnBMPString pOrig) { super(pOrig); }

	/**
	 * The covariant return gives callers an AsnBMPString with no cast.
	 */
	public AsnBMPString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnBMPString(this));
	}
}
