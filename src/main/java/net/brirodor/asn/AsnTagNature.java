package net.brirodor.asn;

/**
 * Different type of ASN1 tagging: primitive and constructed
 */
public enum AsnTagNature
{
    /**
     * Primitive tag is used for a tag which has a value that is simple type (String, Integer, Boolean...)
     */
    PRIMITIVE,

    /**
     * Constructed tag is used for a tag which has a value that is composite type (collection, structure, ASN1 object...)
     * and not a simple value type (String, Integer, Boolean...)
     */
    CONSTRUCTED;

    /**
     * Enum constants are serialized by name, so Java serialization ignores this field.
     */
    private static final long serialVersionUID = -9185635807375519208L;
} // enum
// ================================================================================================
//  end of file
// ================================================================================================
