package net.brirodor.asn.value;

import net.brirodor.asn.AsnTag;
import net.brirodor.asn.model.AsnTypeImpl;
import net.brirodor.util.DuplicateTool;

/**
 * Value of a primitive tag that no known type matches; it keeps the raw content bytes.
 */
public class AsnUnknownExtension extends AsnBinaryValueBase {
	public AsnUnknownExtension(AsnTag pTag) { super(AsnTypeImpl.createUnknownType(pTag, true)); }
	public AsnUnknownExtension(AsnUnknownExtension pOrig) { super(pOrig); }

	public AsnUnknownExtension duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnUnknownExtension(this));
	}
}
