/*
 * Simple value that stores one untyped object, which may be null. Subclasses hook in at two
 * points. setValueObject calls verifyValueObject before it stores the new value, and the copy
 * constructor takes its value from copyValueObject on the source, which by default returns the
 * same reference. Comparison, equality and hash add the stored object to the superclass members.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.AsnType;
import net.brirodor.util.CompareTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

public abstract class AsnObjectValueBase extends AsnSimpleValueBase
{
    private Object value;

    AsnObjectValueBase(AsnType pType)
    {
        super(pType);
    }

    AsnObjectValueBase(AsnObjectValueBase pOther)
    {
        super(pOther);
        // The hook is called on the source, so the source's override decides whether the value is
        // shared or copied.
        this.value = pOther.copyValueObject();
    }

    public final boolean hasValue()
    {
        return this.value != null;
    }

    protected Object copyValueObject()
    {
        return this.value;
    }

    protected final Object getValueObject()
    {
        return this.value;
    }

    protected final void setValueObject(Object pValue)
    {
        // The check runs before the assignment, so inside verifyValueObject getValueObject still
        // returns the old value, and a rejected value is never stored.
        verifyValueObject(pValue);
        this.value = pValue;
    }

    protected void verifyValueObject(Object pVerify) throws IllegalArgumentException
    {
        // do nothing: derived classes might overwrite
    }

    @Override
    protected int compareMembers(Object pOther)
    {
        int tComparison = super.compareMembers(pOther);
        if (tComparison != 0)
            return tComparison;
        AsnObjectValueBase tOther = (AsnObjectValueBase) pOther;
        if ((tComparison = CompareTool.compare(this.value, tOther.value)) != 0)
            return tComparison;
        return tComparison;
    }

    @Override
    protected boolean isEqual(Object pOther)
    {
        AsnObjectValueBase tOther = (AsnObjectValueBase) pOther;
        if (!super.isEqual(pOther))
            return false;
        if (!EqualTool.equals(this.value, tOther.value))
            return false;
        return true;
    }

    @Override
    protected int computeHashCode()
    {
        int tH = super.computeHashCode();
        tH = HashTool.combine(tH, HashTool.compute(this.value));
        return tH;
    }

    @Override
    public String toString()
    {
        // A null value prints as "[null]".
        return this.value != null ? this.value.toString() : "[null]";
    }

}
