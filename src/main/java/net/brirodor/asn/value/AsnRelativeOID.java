/*
 * Relative object identifier: isRelative is fixed to true, and RELATIVE_OID is the type given when
 * none is passed. Every constructor hands its arguments to the shared base, so parsing and checks
 * behave just as for absolute identifiers. toString adds a leading dot: components 5 and 7 print
 * as ".5.7", and an empty one prints as ".[empty]".
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.ReadOnlyCollection;

public class AsnRelativeOID extends AsnOIDValueBase
{
    public AsnRelativeOID()
    {
        super(AsnTypes.RELATIVE_OID);
    }

    public AsnRelativeOID(int... pComponents)
    {
        super(AsnTypes.RELATIVE_OID, pComponents);
    }

    public AsnRelativeOID(AsnIntegralNumber... pComponents)
    {
        super(AsnTypes.RELATIVE_OID, pComponents);
    }

    public AsnRelativeOID(ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        super(AsnTypes.RELATIVE_OID, pComponents);
    }

    public AsnRelativeOID(String pComponentStrings)
    {
        super(AsnTypes.RELATIVE_OID, pComponentStrings);
    }

    public AsnRelativeOID(final AsnType pType)
    {
        super(typeOrDefault(pType, AsnTypes.RELATIVE_OID));
    }

    public AsnRelativeOID(final AsnType pType, int... pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.RELATIVE_OID), pComponents);
    }

    public AsnRelativeOID(final AsnType pType, AsnIntegralNumber... pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.RELATIVE_OID), pComponents);
    }

    public AsnRelativeOID(final AsnType pType, ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.RELATIVE_OID), pComponents);
    }

    public AsnRelativeOID(final AsnType pType, String pComponentStrings)
    {
        super(typeOrDefault(pType, AsnTypes.RELATIVE_OID), pComponentStrings);
    }

    public AsnRelativeOID(final AsnRelativeOID pOther)
    {
        super(pOther);
    }

    public AsnRelativeOID(final AsnOIDValueInfo pOther)
    {
        // Accepts absolute info as well, taking only its components and sharing the component
        // objects. A null argument throws.
        this(pOther.getComponents());
    }

    @Override
    public AsnRelativeOID duplicate()
    {
        // Uses the copy constructor, which gives freshly wrapped components.
        return DuplicateTool.checkDuplicated(this, new AsnRelativeOID(this));
    }

    @Override
    public final boolean isRelative()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return "." + super.toString();
    }
}
