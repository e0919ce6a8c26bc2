/*
 * One shared type object is defined per UNIVERSAL tag, and each is built by AsnTypeImpl from six
 * arguments: whether constructed encoding is allowed, a name, a tag, whether it is simple, a value
 * kind and optional constraints. The value classes in the value package pass these constants to
 * their base constructors, so all values of one built-in kind share one type object.
 * AsnSyntaxes.GENERIC reads the module through BOOLEAN, which loads this class before that module
 * is used. Static fields are set in declaration order, so each built-in type is created in the
 * order listed here.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValueKind;

/**
 * The built-in types of X.680, one per UNIVERSAL tag, all in AsnModules.BUILTIN_MODULE. The
 * arguments are: constructed encoding allowed, name, tag, simple, kind, initial constraints.
 * The character string types whose charset can be checked start with an AsnConstraintStringCharset.
 */
public final class AsnTypes
{
	/**
	 * Simple, with the UNDEFINED kind and no constructed encoding; AsnBerStructureBuilder links
	 * nodes with this tag into the tree but never adds their value to the parent container.
	 */
	public static final AsnType END_OF_INDEFINITE_LENGTH_CONTENT = new AsnTypeImpl(false, "END-OF-CONTENTS", AsnTags.END_OF_INDEFINITE_LENGTH_CONTENT, true, AsnValueKind.UNDEFINED);
	public static final AsnType BOOLEAN = new AsnTypeImpl(false, "BOOLEAN", AsnTags.BOOLEAN, true, AsnValueKind.BOOLEAN);
	public static final AsnType INTEGER = new AsnTypeImpl(false, "INTEGER", AsnTags.INTEGER, true, AsnValueKind.INTEGER);
	/**
	 * BIT STRING and OCTET STRING stay simple BINARY types even though their first argument allows
	 * a constructed encoding.
	 */
	public static final AsnType BIT_STRING = new AsnTypeImpl(true, "BIT STRING", AsnTags.BIT_STRING, true, AsnValueKind.BINARY);
	public static final AsnType OCTET_STRING = new AsnTypeImpl(true, "OCTET STRING", AsnTags.OCTET_STRING, true, AsnValueKind.BINARY);
	public static final AsnType NULL = new AsnTypeImpl(false, "NULL", AsnTags.NULL, true, AsnValueKind.NULL);
	public static final AsnType OBJECT_IDENTIFIER = new AsnTypeImpl(false, "OBJECT IDENTIFIER", AsnTags.OBJECT_IDENTIFIER, true, AsnValueKind.OID);
	/**
	 * ObjectDescriptor has the STRING kind but, unlike the other string types, gets no
	 * AsnConstraintStringCharset.
	 */
	public static final AsnType OBJECT_DESCRIPTOR = new AsnTypeImpl(true, "ObjectDescriptor", AsnTags.OBJECT_DESCRIPTOR, true, AsnValueKind.STRING);
	/**
	 * Not simple and of LIST kind, so an EXTERNAL value holds child values, just as SEQUENCE does.
	 */
	public static final AsnType EXTERNAL = new AsnTypeImpl(true, "EXTERNAL", AsnTags.EXTERNAL, false, AsnValueKind.LIST);
	public static final AsnType REAL = new AsnTypeImpl(false, "REAL", AsnTags.REAL, true, AsnValueKind.DECIMAL);
	/**
	 * ENUMERATED shares the INTEGER value kind, so the two differ only in name and tag.
	 */
	public static final AsnType ENUMERATED = new AsnTypeImpl(false, "ENUMERATED", AsnTags.ENUMERATED, true, AsnValueKind.INTEGER);
	public static final AsnType EMBEDDED_PDV = new AsnTypeImpl(true, "EMBEDDED PDV", AsnTags.EMBEDDED_PDV, false, AsnValueKind.LIST);
	/**
	 * Each charset-checked string type gets its own new AsnConstraintStringCharset, so none of
	 * these constraint objects is shared between types.
	 */
	public static final AsnType UTF8_STRING = new AsnTypeImpl(true, "UTF8String", AsnTags.UTF8_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	/**
	 * RELATIVE-OID shares the OID kind with OBJECT IDENTIFIER.
	 */
	public static final AsnType RELATIVE_OID = new AsnTypeImpl(false, "RELATIVE-OID", AsnTags.RELATIVE_OID, true, AsnValueKind.OID);
	public static final AsnType SEQUENCE = new AsnTypeImpl(true, "SEQUENCE", AsnTags.SEQUENCE, false, AsnValueKind.LIST);
	/**
	 * SET and SET OF both use AsnTags.SET and the LIST kind; only the name tells them apart, so
	 * the tag alone cannot choose between the two.
	 */
	public static final AsnType SET = new AsnTypeImpl(true, "SET", AsnTags.SET, false, AsnValueKind.LIST);
	public static final AsnType SET_OF = new AsnTypeImpl(true, "SET OF", AsnTags.SET, false, AsnValueKind.LIST);
	public static final AsnType NUMERIC_STRING = new AsnTypeImpl(true, "NumericString", AsnTags.NUMERIC_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType PRINTABLE_STRING = new AsnTypeImpl(true, "PrintableString", AsnTags.PRINTABLE_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType TELETEX_STRING = new AsnTypeImpl(true, "TeletexString", AsnTags.TELETEX_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType VIDEOTEX_STRING = new AsnTypeImpl(true, "VideotexString", AsnTags.VIDEOTEX_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType IA5_STRING = new AsnTypeImpl(true, "IA5String", AsnTags.IA5_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	/**
	 * The two time types allow constructed encoding and have the TIME kind, with no charset
	 * constraint.
	 */
	public static final AsnType UTC_TIME = new AsnTypeImpl(true, "UTCTime", AsnTags.UTC_TIME, true, AsnValueKind.TIME);
	public static final AsnType GENERALIZED_TIME = new AsnTypeImpl(true, "GeneralizedTime", AsnTags.GENERALIZED_TIME, true, AsnValueKind.TIME);
	public static final AsnType GRAPHIC_STRING = new AsnTypeImpl(true, "GraphicString", AsnTags.GRAPHIC_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType VISIBLE_STRING = new AsnTypeImpl(true, "VisibleString", AsnTags.VISIBLE_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType GENERAL_STRING = new AsnTypeImpl(true, "GeneralString", AsnTags.GENERAL_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	public static final AsnType UNIVERSAL_STRING = new AsnTypeImpl(true, "UniversalString", AsnTags.UNIVERSAL_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());
	/**
	 * CHARACTER STRING is a LIST kind and not simple, so despite its name it holds child values
	 * and has no charset constraint.
	 */
	public static final AsnType CHARACTER_STRING = new AsnTypeImpl(true, "CHARACTER STRING", AsnTags.CHARACTER_STRING, false, AsnValueKind.LIST);
	public static final AsnType BMP_STRING = new AsnTypeImpl(true, "BMPString", AsnTags.BMP_STRING, true, AsnValueKind.STRING, new AsnConstraintStringCharset());

	/**
	 * The private constructor allows no instances; only the static fields are used.
	 */
	private AsnTypes()
	{
	}
}
