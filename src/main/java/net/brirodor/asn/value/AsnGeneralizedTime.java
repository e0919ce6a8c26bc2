/*
 * A GeneralizedTime value holding a java.util.Date, built empty, from a Date or by copying; its
 * type has the TIME kind and allows constructed encoding.
 */
package net.brirodor.asn.value;

import java.util.Date;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * GeneralizedTime value.
 */
public class AsnGeneralizedTime extends AsnTimeValueBase {
	public AsnGeneralizedTime() { super(AsnTypes.GENERALIZED_TIME); }
	public AsnGeneralizedTime(Date pValue) { super(AsnTypes.GENERALIZED_TIME, pValue); }
	public AsnGeneralizedTime(AsnGeneralizedTime pOrig) { super(pOrig); }

	/**
	 * The copy is made by the copy constructor.
	 */
	public AsnGeneralizedTime duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnGeneralizedTime(this));
	}
}
