/*
 * Models an ASN.1 tag as a class, a nature and a non-negative tag number, where each constructor
 * builds its own AsnIntegralNumberImpl for the number. Class and nature have setters, while the
 * number is edited in place through getWritableTagNumber. Equality and hashing use all three
 * fields; isSame and compareTo ignore the nature, and compareTo orders by class before number. The
 * no-argument constructor leaves class and nature null, and toString and compareTo need both to be
 * set.
 */
package net.brirodor.asn;

import net.brirodor.util.HashTool;

public final class AsnTagImpl implements AsnTag
{
    private AsnTagClass tagClass;
    private AsnTagNature tagNature;
    private final AsnIntegralNumberImpl tagNumber;

    public AsnTagImpl()
    {
        // no type code/tag at all available :> no values
        tagNumber = new AsnIntegralNumberImpl();
    } // constructor

    public AsnTagImpl(AsnTagClass aTagClass, AsnTagNature aTagNature, int aTagNumber)
    {
        tagClass = aTagClass;
        tagNature = aTagNature;
        // AsnIntegralNumberImpl(int) throws IllegalArgumentException for a negative number, so a
        // tag can never carry a number below zero.
        tagNumber = new AsnIntegralNumberImpl(aTagNumber);
    } // constructor

    public AsnTagImpl(AsnTagClass aTagClass, AsnTagNature aTagNature, AsnIntegralNumber aTagNumber)
    {
        tagClass = aTagClass;
        tagNature = aTagNature;
        // The source's representation is copied as it is, either a plain int or a large Long or
        // BigInteger.
        tagNumber = new AsnIntegralNumberImpl(aTagNumber);
    } // constructor

    public AsnTagImpl(AsnTag source)
    {
        this.tagClass = source.getTagClass();
        this.tagNature = source.getTagNature();
        this.tagNumber = new AsnIntegralNumberImpl(source.getTagNumber());
    } // constructor

    /**
     * This shortcut always gives the UNIVERSAL class.
     */
    AsnTagImpl(AsnTagNature aTagNature, int aTagNumber)
    {
        this(AsnTagClass.UNIVERSAL, aTagNature, aTagNumber);
    } // constructor

    @Override
    public final AsnTagClass getTagClass()
    {
        return tagClass;
    } // method

    public final void setTagClass(AsnTagClass aTagClass)
    {
        tagClass = aTagClass;
    } // method

    @Override
    public final AsnTagNature getTagNature()
    {
        return tagNature;
    } // method

    public final void setTagNature(AsnTagNature aTagNature)
    {
        tagNature = aTagNature;
    } // method

    @Override
    public final boolean isConstructed()
    {
        return tagNature == AsnTagNature.CONSTRUCTED;
    } // method

    public final void setConstructed(boolean value)
    {
        // Passing false selects PRIMITIVE, so after either setter the nature is one of the two
        // constants.
        tagNature = (value ? AsnTagNature.CONSTRUCTED : AsnTagNature.PRIMITIVE);
    } // method

    @Override
    public final boolean isPrimitive()
    {
        return tagNature == AsnTagNature.PRIMITIVE;
    } // method

    public final void setPrimitive(boolean value)
    {
        tagNature = (value ? AsnTagNature.PRIMITIVE : AsnTagNature.CONSTRUCTED);
    } // method

    @Override
    public final boolean hasContextSpecificTagValue(int tagValue)
    {
        // isValueAnInt is checked first because getValueAsInt throws IllegalStateException for
        // large numbers. For example, a CONTEXT_SPECIFIC tag numbered 5 matches 5, while a number
        // above Integer.MAX_VALUE never matches any int.
        return ( (tagClass == AsnTagClass.CONTEXT_SPECIFIC)
                 &&
                 (tagNumber.isValueAnInt())
                 &&
                 (tagNumber.getValueAsInt() == tagValue)
               );
    } // method

    @Override
    public final boolean isSame(AsnTag other)
    {
        // Nature is ignored here, so a primitive and a constructed tag with the same class and
        // number count as the same. The other tag's number must be an AsnIntegralNumberImpl, since
        // its equals rejects other classes.
        return ( (other != null)
                 &&
                 (tagClass == other.getTagClass())
                 &&
                 (tagNumber.equals(other.getTagNumber()))
               );
    } // method

    @Override
    public final AsnIntegralNumber getTagNumber()
    {
        return tagNumber;
    } // method

    /**
     * The live field is returned, not a copy. Changing it changes this tag's equality, hash and
     * order, so a tag held in a hash set or sorted set must not be changed this way.
     */
    public final AsnIntegralNumberImpl getWritableTagNumber()
    {
        return tagNumber;
    } // method

    @Override
    public final AsnTag deriveTag(AsnTagClass newClass, AsnIntegralNumber newTagNumber)
    {
        // The nature is kept and the new number is copied into a fresh AsnIntegralNumberImpl.
        return new AsnTagImpl(newClass, tagNature, newTagNumber);
    } // method

    @Override
    public int compareTo(AsnTag peer)
    {
        if (peer == null)
        {
            return 1;
        } // if

        // Numbers are compared only when both classes match, so UNIVERSAL-30 sorts before
        // APPLICATION-1.
        AsnTagClass otherClass = peer.getTagClass();
        if (tagClass != otherClass)
        {
            // for compare the sorting is (in this order):
            // 1. UNIVERSAL - which is at top
            // 2. APPLICATION
            // 3. CONTEXT_SPECIFIC
            // 4. PRIVATE - which is at bottom
            switch (tagClass)
            {
                case UNIVERSAL:
                    return -1;

                case APPLICATION:
                    // other class is UNIVERSAL, CONTEXT_SPECIFIC or PRIVATE
                    return (otherClass == AsnTagClass.UNIVERSAL) ? 1 : -1;

                case CONTEXT_SPECIFIC:
                    // other class is UNIVERSAL, APPLICATION or PRIVATE
                    return (otherClass == AsnTagClass.PRIVATE) ? -1 : 1;

                case PRIVATE:
                    // other class is UNIVERSAL, APPLICATION or CONTEXT_SPECIFIC
                    return 1;

                // This branch is reached only by a tag class outside the four handled constants.
                default:
                    throw new IllegalStateException("unsupported case: " + tagClass);
            } // switch
        } // if
        else
        {
            // have to compare number instead
            return tagNumber.compareTo(peer.getTagNumber());
        } // else
    } // method

    @Override
    public final boolean equals(Object compareTo)
    {
        if (compareTo == this)
        {
            return true;
        } // if
        if (compareTo == null || getClass() != compareTo.getClass())
        {
            return false;
        } // if
        return valuesEqual(compareTo);
    } // method

    private boolean valuesEqual(Object compareTo)
    {
        AsnTagImpl other = (AsnTagImpl)compareTo;
        // Unlike isSame, this compares the nature too and requires both objects to be AsnTagImpl.
        return ( tagClass == other.tagClass
                 &&
                 tagNature == other.tagNature
                 &&
                 tagNumber.equals(other.tagNumber)
               );
    } // method

    @Override
    public final int hashCode()
    {
        return HashTool.combine(getClass().hashCode(), computeHash());
    } // method

    private int computeHash()
    {
        // The hash covers the same three fields as valuesEqual, so equal tags give equal hashes.
        return HashTool.combine(new int[]{ HashTool.compute(tagClass),
                                           HashTool.compute(tagNature),
                                           HashTool.compute(tagNumber)
                                         });
    } // method

    @Override
    public String toString()
    {
        // For example, a CONTEXT_SPECIFIC constructed tag numbered 16 prints as
        // CONTEXT_SPECIFIC-16(0x10)-CONSTRUCTED.
        StringBuilder b = new StringBuilder(tagClass.toString());
        b.append("-");
        b.append(tagNumber.toString());
        b.append("(0x");
        b.append(tagNumber.toHexString());
        b.append(")-");
        b.append(tagNature.toString());
        return b.toString();
    } // method
} // class
// ================================================================================================
//  end of file
// ================================================================================================
