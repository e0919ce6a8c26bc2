package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * The end-of-contents marker of an indefinite length encoding; it has no content.
 */
public class AsnEndOfIndefiniteLengthContent extends AsnSimpleValueBase {
	public AsnEndOfIndefiniteLengthContent() { super(AsnTypes.END_OF_INDEFINITE_LENGTH_CONTENT); }
	public AsnEndOfIndefiniteLengthContent(AsnEndOfIndefiniteLengthContent pOrig) { super(pOrig); }

	public AsnEndOfIndefiniteLengthContent duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnEndOfIndefiniteLengthContent(this));
	}
}
