/*
 * A CHARACTER STRING value of LIST kind, so it holds child values rather than text; every
 * constructor uses AsnTypes.CHARACTER_STRING.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * CHARACTER STRING value; all content handling comes from AsnComplexValueBase.
 */
public class AsnCharacterString extends AsnComplexValueBase
{
    public AsnCharacterString()
    {
        super(AsnTypes.CHARACTER_STRING);
    }

    public AsnCharacterString(AsnCharacterString pOther)
    {
        super(pOther);
    }

    /**
     * Builds the copy with the copy constructor and hands it to DuplicateTool.checkDuplicated
     * together with the original.
     */
    @Override
    public AsnCharacterString duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnCharacterString(this));
    }

}
