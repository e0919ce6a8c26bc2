/*
 * An OCTET STRING value holding byte content; its type, AsnTypes.OCTET_STRING, is simple with the
 * BINARY kind but allows constructed encoding.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * OCTET STRING value.
 */
public class AsnOctetString extends AsnBinaryValueBase {
	public AsnOctetString() { super(AsnTypes.OCTET_STRING); }
	public AsnOctetString(byte[] pContent) { super(AsnTypes.OCTET_STRING, pContent); }
	public AsnOctetString(AsnOctetString pOrig) { super(pOrig); }

	/**
	 * Returns a checked copy built by the copy constructor.
	 */
	public AsnOctetString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnOctetString(this));
	}
}
