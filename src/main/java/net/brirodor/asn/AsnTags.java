/*
 * Provides one shared AsnTag constant for each built-in type, each made by AsnTagImpl from a
 * nature (primitive or constructed) and the type's tag number. The numbers follow the X.680
 * UNIVERSAL assignments, so code can refer to a built-in type's tag by name. The private
 * constructor keeps the class to constants only.
 */
package net.brirodor.asn;

import static net.brirodor.asn.AsnTagNature.CONSTRUCTED;
import static net.brirodor.asn.AsnTagNature.PRIMITIVE;

/** the UNIVERSAL tags of the built-in types of X.680
  */
public final class AsnTags
{
    /** marks the end of the content of an indefinite length encoding (X.690) */
    public static final AsnTag END_OF_INDEFINITE_LENGTH_CONTENT = new AsnTagImpl(PRIMITIVE,    0);
    /**
     * Number 0 is taken by the end-of-contents marker above, so the built-in types start at 1.
     */
    public static final AsnTag BOOLEAN                          = new AsnTagImpl(PRIMITIVE,    1);
    public static final AsnTag INTEGER                          = new AsnTagImpl(PRIMITIVE,    2);
    public static final AsnTag BIT_STRING                       = new AsnTagImpl(PRIMITIVE,    3);
    public static final AsnTag OCTET_STRING                     = new AsnTagImpl(PRIMITIVE,    4);
    public static final AsnTag NULL                             = new AsnTagImpl(PRIMITIVE,    5);
    public static final AsnTag OBJECT_IDENTIFIER                = new AsnTagImpl(PRIMITIVE,    6);
    public static final AsnTag OBJECT_DESCRIPTOR                = new AsnTagImpl(PRIMITIVE,    7);
    /**
     * EXTERNAL is the first constructed constant; its contents are made of child encodings rather
     * than raw content octets.
     */
    public static final AsnTag EXTERNAL                         = new AsnTagImpl(CONSTRUCTED,  8);
    public static final AsnTag REAL                             = new AsnTagImpl(PRIMITIVE,    9);
    public static final AsnTag ENUMERATED                       = new AsnTagImpl(PRIMITIVE,   10);
    public static final AsnTag EMBEDDED_PDV                     = new AsnTagImpl(CONSTRUCTED, 11);
    public static final AsnTag UTF8_STRING                      = new AsnTagImpl(PRIMITIVE,   12);
    public static final AsnTag RELATIVE_OID                     = new AsnTagImpl(PRIMITIVE,   13);
    /**
     * No constants exist for numbers 14 and 15, so SEQUENCE follows RELATIVE_OID directly. In an
     * X.690 identifier octet, the constructed bit 0x20 plus 16 gives 0x30.
     */
    public static final AsnTag SEQUENCE                         = new AsnTagImpl(CONSTRUCTED, 16);
    public static final AsnTag SET                              = new AsnTagImpl(CONSTRUCTED, 17);
    public static final AsnTag NUMERIC_STRING                   = new AsnTagImpl(PRIMITIVE,   18);
    public static final AsnTag PRINTABLE_STRING                 = new AsnTagImpl(PRIMITIVE,   19);
    public static final AsnTag TELETEX_STRING                   = new AsnTagImpl(PRIMITIVE,   20);
    public static final AsnTag VIDEOTEX_STRING                  = new AsnTagImpl(PRIMITIVE,   21);
    public static final AsnTag IA5_STRING                       = new AsnTagImpl(PRIMITIVE,   22);
    public static final AsnTag UTC_TIME                         = new AsnTagImpl(PRIMITIVE,   23);
    public static final AsnTag GENERALIZED_TIME                 = new AsnTagImpl(PRIMITIVE,   24);
    public static final AsnTag GRAPHIC_STRING                   = new AsnTagImpl(PRIMITIVE,   25);
    public static final AsnTag VISIBLE_STRING                   = new AsnTagImpl(PRIMITIVE,   26);
    public static final AsnTag GENERAL_STRING                   = new AsnTagImpl(PRIMITIVE,   27);
    public static final AsnTag UNIVERSAL_STRING                 = new AsnTagImpl(PRIMITIVE,   28);
    /**
     * CHARACTER_STRING is constructed, although the other character string tags around it are
     * primitive.
     */
    public static final AsnTag CHARACTER_STRING                 = new AsnTagImpl(CONSTRUCTED, 29);
    /**
     * 30 is the largest tag number that fits the low five bits of a single X.690 identifier octet;
     * 31 there means the number follows in further octets.
     */
    public static final AsnTag BMP_STRING                       = new AsnTagImpl(PRIMITIVE,   30);

    private AsnTags()
    {
        // constants only
    } // constructor
} // class
// ================================================================================================
//  end of file
// ================================================================================================
