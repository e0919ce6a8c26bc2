/*
 * An EXTERNAL value, typed by AsnTypes.EXTERNAL, whose content is a list of child values rather
 * than primitive data.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * EXTERNAL value; all content handling comes from AsnComplexValueBase.
 */
public class AsnExternal extends AsnComplexValueBase
{
    public AsnExternal()
    {
        super(AsnTypes.EXTERNAL);
    }

    public AsnExternal(AsnExternal pOther)
    {
        super(pOther);
    }

    /**
     * Copies through the copy constructor, then returns the result of
     * DuplicateTool.checkDuplicated.
     */
    @Override
    public AsnExternal duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnExternal(this));
    }

}
