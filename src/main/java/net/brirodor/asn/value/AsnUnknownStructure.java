package net.brirodor.asn.value;

import net.brirodor.asn.AsnTag;
import net.brirodor.asn.model.AsnTypeImpl;
import net.brirodor.util.DuplicateTool;

/**
 * Value of a constructed tag that no known type matches; it keeps the child values.
 */
public class AsnUnknownStructure extends AsnComplexValueBase
{
    public AsnUnknownStructure(AsnTag pTag)
    {
        super(AsnTypeImpl.createUnknownType(pTag, false));
    }

    public AsnUnknownStructure(AsnUnknownStructure pOther)
    {
        super(pOther);
    }

    @Override
    public AsnUnknownStructure duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnUnknownStructure(this));
    }

}
