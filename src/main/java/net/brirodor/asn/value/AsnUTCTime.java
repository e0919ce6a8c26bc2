/*
 * A UTCTime value holding a java.util.Date and typed by AsnTypes.UTC_TIME, which has the TIME
 * kind.
 */
package net.brirodor.asn.value;

import java.util.Date;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * UTCTime value.
 */
public class AsnUTCTime extends AsnTimeValueBase {
	public AsnUTCTime() { super(AsnTypes.UTC_TIME); }
	public AsnUTCTime(Date pValue) { super(AsnTypes.UTC_TIME, pValue); }
	public AsnUTCTime(AsnUTCTime pOrig) { super(pOrig); }

	/**
	 * The copy is made by the copy constructor.
	 */
	public AsnUTCTime duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnUTCTime(this));
	}
}
