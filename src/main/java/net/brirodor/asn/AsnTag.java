package net.brirodor.asn;

public interface AsnTag extends Comparable<AsnTag>
{
    AsnTagClass getTagClass();

    /** returns if the value is constructed or primitive
      * @return the value
      */
    AsnTagNature getTagNature();

    /**
     * @return {@code true} if the tag is constructed type, otherwise {@code false}
     */
    boolean isConstructed();

    /**
     * @return {@code true} if the tag is primitive type, otherwise {@code false}
     */
    boolean isPrimitive();

    // real inquiry methods
    boolean hasContextSpecificTagValue(int tagValue);

    /**
     * In AsnTagImpl this compares class and number only, not nature.
     */
    boolean isSame(AsnTag other);

    AsnIntegralNumber getTagNumber();

    /**
     * In AsnTagImpl the derived tag is a new object that keeps this tag's nature.
     */
    AsnTag deriveTag(AsnTagClass newClass, AsnIntegralNumber newTagNumber);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
