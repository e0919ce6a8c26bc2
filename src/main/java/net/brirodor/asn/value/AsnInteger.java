/*
 * An INTEGER value holding a BigInteger, with the same value kind as AsnEnumerated but typed by
 * AsnTypes.INTEGER.
 */
package net.brirodor.asn.value;

import java.math.BigInteger;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * INTEGER value.
 */
public class AsnInteger extends AsnIntegralNumberValueBase {
	public AsnInteger() { super(AsnTypes.INTEGER); }
	public AsnInteger(BigInteger pValue) { super(AsnTypes.INTEGER, pValue); }
	public AsnInteger(AsnInteger pOrig) { super(pOrig); }

	/**
	 * The copy is made through the copy constructor and then checked.
	 */
	public AsnInteger duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnInteger(this));
	}
}
