/*
 * An EMBEDDED PDV value of LIST kind; during decoding, AsnBerStructureBuilder adds each child
 * value to it as a container.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * EMBEDDED PDV value; all content handling comes from AsnComplexValueBase.
 */
public class AsnEmbeddedPdv extends AsnComplexValueBase
{
    public AsnEmbeddedPdv()
    {
        super(AsnTypes.EMBEDDED_PDV);
    }

    public AsnEmbeddedPdv(AsnEmbeddedPdv pOther)
    {
        super(pOther);
    }

    /**
     * The copy comes from the copy constructor and is returned through
     * DuplicateTool.checkDuplicated.
     */
    @Override
    public AsnEmbeddedPdv duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnEmbeddedPdv(this));
    }

}
