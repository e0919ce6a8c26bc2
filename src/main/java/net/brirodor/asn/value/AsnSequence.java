/*
 * A SEQUENCE value of LIST kind whose child values are added to it, for example by
 * AsnBerStructureBuilder while decoding.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * SEQUENCE value; all content handling comes from AsnComplexValueBase.
 */
public class AsnSequence extends AsnComplexValueBase
{
    public AsnSequence()
    {
        super(AsnTypes.SEQUENCE);
    }

    public AsnSequence(AsnSequence pOther)
    {
        super(pOther);
    }

    /**
     * The copy constructor builds the copy, and DuplicateTool.checkDuplicated receives it together
     * with the original.
     */
    @Override
    public AsnSequence duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnSequence(this));
    }

}
