/*
 * SET OF value whose behaviour all comes from AsnComplexValueBase. This class only supplies SET_OF
 * as the type given when none is passed, plus a duplicate typed as AsnSetOf.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

public class AsnSetOf extends AsnComplexValueBase
{
    public AsnSetOf()
    {
        super(AsnTypes.SET_OF);
    }

    public AsnSetOf(AsnType pType)
    {
        super(typeOrDefault(pType, AsnTypes.SET_OF));
    }

    public AsnSetOf(AsnSetOf pOther)
    {
        super(pOther);
    }

    @Override
    public AsnSetOf duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnSetOf(this));
    }

}
