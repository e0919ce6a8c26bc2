package net.brirodor.asn;

/** coarse distinction type information
  */
public enum AsnValueKind
{
    /** the ASN value has no usable value/type at all, particularly no ASN type,
      * nor a suitable binary or string value.
      */
    UNDEFINED,

    /** just a bunch of bytes, e.g. an OCTET-STRING */
    BINARY,

    /** simple BOOLEAN value */
    BOOLEAN,

    /** REAL, i.e. a floating point number */
    DECIMAL,

    /** INTEGER or ENUMERATED */
    INTEGER,

    /** base indicator for list based ASN types:
      *   - SET
      *   - SET OF
      *   - SEQUENCE
      *   - SEQUENCE OF
      */
    LIST,

    /** the null value, only supposed to be used for NULL */
    NULL,

    /** OID values */
    OID,

    /** strings including IA5 and UTF8 */
    STRING,

    /** dates, times, date&times, ... across all formats  */
    TIME;

    /**
     * Enum constants are serialized by name, so Java serialization ignores this field whatever
     * value it holds.
     */
    private static final long serialVersionUID = 4673306400622993687L;
} // enum
// ================================================================================================
//  end of file
// ================================================================================================
