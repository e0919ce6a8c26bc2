/*
 * An ENUMERATED value that holds an integral number, empty or from a BigInteger; it shares its
 * INTEGER value kind with AsnInteger and differs only by type.
 */
package net.brirodor.asn.value;

import java.math.BigInteger;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * ENUMERATED value.
 */
public class AsnEnumerated extends AsnIntegralNumberValueBase {
	public AsnEnumerated() { super(AsnTypes.ENUMERATED); }
	public AsnEnumerated(BigInteger pValue) { super(AsnTypes.ENUMERATED, pValue); }
	public AsnEnumerated(AsnEnumerated pOrig) { super(pOrig); }

	/**
	 * The return type keeps the concrete class for callers.
	 */
	public AsnEnumerated duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnEnumerated(this));
	}
}
