package net.brirodor.asn;

/**
 * Declaration order matches the ranking in AsnTagImpl.compareTo, but that method switches
 * explicitly and does not use ordinals.
 */
public enum AsnTagClass
{
    /** Class of universal types.  Types with this class are the
      * common types which have assigned tags to them by means of
      * international standards.
      */
    UNIVERSAL,

    /** Class of application wide types.  The tag values of this
      * class should have the same tag number throughout the
      * application.
      */
    APPLICATION,

    /** Tag numbers in this class depend on the context.
      */
    CONTEXT_SPECIFIC,

    /** Class of private types.
      */
    PRIVATE;

    /**
     * Enum constants are serialized by name, so Java serialization ignores this field.
     */
    private static final long serialVersionUID = -2091980833538972306L;
} // enum
// ================================================================================================
//  end of file
// ================================================================================================
