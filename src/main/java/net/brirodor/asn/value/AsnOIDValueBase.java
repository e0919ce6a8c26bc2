/*
 * Holds an object identifier as an ordered list of integral-number components; absolute and
 * relative identifiers share all of this and differ only in isRelative. Each constructor passes
 * its input to one of the setComponents overloads. Each overload checks the whole input before it
 * clears and refills the list, so a rejected argument leaves the old components in place. The
 * string overload parses dot-separated numbers and hands them to the int-array overload, so the
 * negative-value check applies to strings too. Level, parent tests and toString are all read from
 * the one list, and compare, equality and hash add that list to the superclass chain.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.asn.AsnOIDValue;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.CompareTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ReadOnlyList;
import net.brirodor.util.ShieldableArrayList;

public abstract class AsnOIDValueBase extends AsnSimpleValueBase implements AsnOIDValue
{
    /**
     * getComponents hands out this same list object, so a caller holding it sees any later change
     * made through the setters or removers.
     */
    private final ShieldableArrayList<AsnIntegralNumber> components = new ShieldableArrayList<>();

    AsnOIDValueBase(AsnType pType)
    {
        super(pType);
    }

    AsnOIDValueBase(AsnType pType, int... pComponents)
    {
        this(pType);
        setComponents(pComponents);
    }

    AsnOIDValueBase(AsnType pType, AsnIntegralNumber... pComponents)
    {
        this(pType);
        setComponents(pComponents);
    }

    AsnOIDValueBase(AsnType pType, ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        this(pType);
        setComponents(pComponents);
    }

    AsnOIDValueBase(AsnType pType, String pComponentStrings)
    {
        this(pType);
        setComponents(pComponentStrings);
    }

    AsnOIDValueBase(AsnOIDValueBase pOther)
    {
        super(pOther);
        // Each component is wrapped in a new AsnIntegralNumberImpl, so the copy holds its own
        // component objects rather than the source's.
        for (AsnIntegralNumber tComponent : pOther.components)
            this.components.add(new AsnIntegralNumberImpl(tComponent));
    }

    @Override
    public abstract AsnOIDValueBase duplicate();

    @Override
    public final boolean isAbsolute()
    {
        return !isRelative();
    }

    @Override
    public abstract boolean isRelative();

    @Override
    public final boolean isEmpty()
    {
        return this.components.isEmpty();
    }

    @Override
    public final boolean isTopLevel()
    {
        // An empty identifier is neither top-level nor has a parent, because its size is 0.
        return this.components.size() == 1;
    }

    @Override
    public boolean hasParent()
    {
        return this.components.size() > 1;
    }

    @Override
    public final int getLevel()
    {
        return this.components.size();
    }

    @Override
    public final ReadOnlyList<AsnIntegralNumber> getComponents()
    {
        return this.components;
    }

    @Override
    public final boolean isParentOf(AsnOIDValueInfo pChild)
    {
        if (pChild == null || pChild.isRelative() != this.isRelative())
            return false;
        final int tOurSize = this.components.size();
        final ReadOnlyList<AsnIntegralNumber> tChildComponents = pChild.getComponents();
        if (tOurSize >= tChildComponents.size())
            return false;
        for (int tI = 0; tI < tOurSize; tI++)
        {
            final AsnIntegralNumber tOwnComponent = this.components.get(tI);
            final AsnIntegralNumber tChildComponent = tChildComponents.get(tI);
            if (!tOwnComponent.equals(tChildComponent))
                return false;
        }
        return true;
    }

    @Override
    public final void addComponent(int pComponent)
    {
        this.components.add(new AsnIntegralNumberImpl(pComponent));
    }

    @Override
    public final void addComponent(AsnIntegralNumber pComponent)
    {
        // The passed object itself is stored, not a copy, so later changes to it show up in this
        // identifier.
        this.components.add(ArgumentTool.nonNullArgument(pComponent, "pComponent"));
    }

    @Override
    public final void removeFirstComponent()
    {
        // Removing from an empty identifier is silently ignored, and so is the remove in
        // removeLastComponent.
        if (this.components.size() > 0)
            this.components.remove(0);
    }

    @Override
    public final void removeLastComponent()
    {
        if (this.components.size() > 0)
            this.components.remove(this.components.size() - 1);
    }

    @Override
    public final void clearAllComponents()
    {
        this.components.clear();
    }

    @Override
    public final void setComponents(int[] pComponents)
    {
        ArgumentTool.nonNullArgument(pComponents, "pComponents");
        // All elements are checked before the clear, so a negative entry throws while the previous
        // components stay untouched. Zero is allowed.
        for (int tI = 0; tI < pComponents.length; tI++)
        {
            if (pComponents[tI] < 0)
                throw new IllegalArgumentException("pComponents[" + tI + "] is < 0: " + pComponents[tI]);
        }
        this.components.clear();
        for (int tComponent : pComponents)
            this.components.add(new AsnIntegralNumberImpl(tComponent));
    }

    @Override
    public final void setComponents(AsnIntegralNumber... pComponents)
    {
        ArgumentTool.nonNullArgument(pComponents, "pComponents");
        for (int tI = 0; tI < pComponents.length; tI++)
        {
            if (pComponents[tI] == null)
                throw new IllegalArgumentException("pComponents[" + tI + "] is null");
        }
        this.components.clear();
        // The caller's objects are stored as they are, not copied.
        for (AsnIntegralNumber tComponent : pComponents)
            this.components.add(tComponent);
    }

    /**
     * The collection is walked twice, once to check and once to copy, so it must yield the same
     * elements both times. This identifier's own list is left as it is.
     */
    @Override
    public final void setComponents(ReadOnlyCollection<AsnIntegralNumber> pComponents)
    {
        ArgumentTool.nonNullArgument(pComponents, "pComponents");
        // Without this early return, the clear below would empty the very list that the copy loop
        // then reads, which would leave the identifier empty.
        if (pComponents == this.components)
            return;
        // The counter serves only to name the offending index in the exception message.
        int tI = 0;
        for (AsnIntegralNumber tC : pComponents)
        {
            if (tC == null)
                throw new IllegalArgumentException("pComponents[" + tI + "] is null");
            tI++;
        }
        this.components.clear();
        for (AsnIntegralNumber tComponent : pComponents)
            this.components.add(tComponent);
    }

    @Override
    public final void setComponents(String pComponentStrings)
    {
        ArgumentTool.nonNullArgument(pComponentStrings, "pComponents");
        // split drops trailing empty strings. So "1.2." gives [1, 2], "." gives an empty array and
        // is rejected below, and "" or ".1" yields an empty part that fails to parse.
        final String[] tParts = pComponentStrings.split("\\.");
        if (tParts == null || tParts.length == 0)
            throw new IllegalArgumentException("empty components: '" + pComponentStrings + "'");
        final int[] tComponents = new int[tParts.length];
        for (int tI = 0; tI < tParts.length; tI++)
        {
            final String tP = tParts[tI];
            try
            {
                // Numbers outside the int range also fail here. A signed value such as "-1"
                // parses, but it is rejected later by the int-array overload.
                tComponents[tI] = Integer.parseInt(tP);
            }
            catch (NumberFormatException tNFEx)
            {
                throw new IllegalArgumentException("invalid pComponents[" + tI + "]: '" + tP + "': " + tNFEx, tNFEx);
            }
        }
        setComponents(tComponents);
    }

    @Override
    public final void setComponents(AsnOIDValueInfo pComponents)
    {
        // A null source clears the identifier instead of throwing.
        if (pComponents != null)
        {
            // This goes through the collection overload, so both identifiers then hold the same
            // component objects. Assigning an identifier to itself hits that overload's early
            // return.
            setComponents(pComponents.getComponents());
        }
        else
        {
            clearAllComponents();
        }
    }

    @Override
    public final void assign(AsnOIDValueInfo pSource)
    {
        // Only the components are taken. The source's relative or absolute kind is not compared
        // with this one's.
        setComponents(pSource);
    }

    @Override
    protected int compareMembers(Object pOther)
    {
        int tComparison = super.compareMembers(pOther);
        if (tComparison != 0)
            return tComparison;
        AsnOIDValueBase tOther = (AsnOIDValueBase) pOther;
        // The component lists decide the order only when the superclass members compare equal.
        if ((tComparison = CompareTool.compare(this.components, tOther.components)) != 0)
            return tComparison;
        return tComparison;
    }

    @Override
    protected boolean isEqual(Object pOther)
    {
        AsnOIDValueBase tOther = (AsnOIDValueBase) pOther;
        if (!super.isEqual(pOther))
            return false;
        if (!this.components.equals(tOther.components))
            return false;
        return true;
    }

    @Override
    protected int computeHashCode()
    {
        int tH = super.computeHashCode();
        tH = HashTool.combine(tH, HashTool.compute(this.components));
        return tH;
    }

    @Override
    public String toString()
    {
        final StringBuilder tSB = new StringBuilder();
        // An empty list prints as "[empty]". Otherwise the components are joined by dots, for
        // example 1, 3, 6 gives "1.3.6".
        if (this.components.isEmpty())
        {
            tSB.append("[empty]");
        }
        else
        {
            boolean tFirst = true;
            for (AsnIntegralNumber tComponent : this.components)
            {
                if (tFirst)
                    tFirst = false;
                else
                    tSB.append(".");
                tSB.append(tComponent.toString());
            }
        }
        return tSB.toString();
    }

}
