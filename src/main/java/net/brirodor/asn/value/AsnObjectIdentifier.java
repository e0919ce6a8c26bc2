/*
 * Absolute object identifier: isRelative is fixed to false, and OBJECT_IDENTIFIER is the type
 * given when none is passed. Adds two derived-value helpers. getParent returns a shortened copy.
 * makeRelative turns this identifier into a relative one below a given base by dropping the base's
 * leading components.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.ReadOnlyCollection;

public class AsnObjectIdentifier extends AsnOIDValueBase
{
    public AsnObjectIdentifier()
    {
        super(AsnTypes.OBJECT_IDENTIFIER);
    }

    public AsnObjectIdentifier(int... pComponents)
    {
        super(AsnTypes.OBJECT_IDENTIFIER, pComponents);
    }

    public AsnObjectIdentifier(AsnIntegralNumber... pComponents)
    {
        super(AsnTypes.OBJECT_IDENTIFIER, pComponents);
    }

    public AsnObjectIdentifier(ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        super(AsnTypes.OBJECT_IDENTIFIER, pComponents);
    }

    public AsnObjectIdentifier(String pComponentStrings)
    {
        super(AsnTypes.OBJECT_IDENTIFIER, pComponentStrings);
    }

    public AsnObjectIdentifier(final AsnType pType)
    {
        super(typeOrDefault(pType, AsnTypes.OBJECT_IDENTIFIER));
    }

    public AsnObjectIdentifier(final AsnType pType, int... pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.OBJECT_IDENTIFIER), pComponents);
    }

    public AsnObjectIdentifier(final AsnType pType, AsnIntegralNumber... pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.OBJECT_IDENTIFIER), pComponents);
    }

    public AsnObjectIdentifier(final AsnType pType, ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        super(typeOrDefault(pType, AsnTypes.OBJECT_IDENTIFIER), pComponents);
    }

    public AsnObjectIdentifier(final AsnType pType, String pComponentStrings)
    {
        super(typeOrDefault(pType, AsnTypes.OBJECT_IDENTIFIER), pComponentStrings);
    }

    public AsnObjectIdentifier(final AsnObjectIdentifier pOther)
    {
        super(pOther);
    }

    public AsnObjectIdentifier(final AsnOIDValueInfo pOther)
    {
        // Accepts any identifier info, relative or absolute, and takes only its components,
        // sharing the component objects through the collection overload. A null argument fails on
        // the getComponents call.
        this(pOther.getComponents());
    }

    @Override
    public AsnObjectIdentifier duplicate()
    {
        // Uses the copy constructor, so the duplicate gets freshly wrapped components.
        return DuplicateTool.checkDuplicated(this, new AsnObjectIdentifier(this));
    }

    @Override
    public final boolean isRelative()
    {
        return false;
    }

    public final AsnObjectIdentifier getParent()
    {
        // Copies, then drops the last component. For example, 1.2.3 gives 1.2. A top-level or
        // empty identifier returns null.
        if (hasParent())
        {
            final AsnObjectIdentifier tOID = this.duplicate();
            tOID.removeLastComponent();
            return tOID;
        }
        return null;
    }

    public final AsnRelativeOID makeRelative(AsnOIDValueInfo pBase)
    {
        if (pBase.isParentOf(this))
        {
            // The relative identifier shares this identifier's component objects.
            final AsnRelativeOID tRelOID = new AsnRelativeOID(this.getComponents());
            final int tLevels = pBase.getLevel();
            for (int tI = 0; tI < tLevels; tI++)
                tRelOID.removeFirstComponent();
            return tRelOID;
        }
        return null;
    }

}
