/*
 * SET value whose behaviour all comes from AsnComplexValueBase. This class only supplies SET as
 * the type given when none is passed, plus a duplicate typed as AsnSet.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

public class AsnSet extends AsnComplexValueBase
{
    public AsnSet()
    {
        super(AsnTypes.SET);
    }

    public AsnSet(AsnType pType)
    {
        super(typeOrDefault(pType, AsnTypes.SET));
    }

    public AsnSet(AsnSet pOther)
    {
        super(pOther);
    }

    @Override
    public AsnSet duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnSet(this));
    }

}
