package net.brirodor.asn;

import net.brirodor.util.NamedItem;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ReadOnlyNamedItemMap;

/** an ASN.1 type: a built-in (root) type or a type derived from another one inside a module
  */
public interface AsnType extends NamedItem
{
    /** @return the module the type is defined in */
    AsnModule getModule();

    /** @return true, if the type has no base type */
    boolean isRootType();

    /** @return the root of the derivation chain, this type itself for a root type */
    AsnType getRootType();

    /** @return the type this type is derived from, null for a root type */
    AsnType getBaseType();

    /** @param baseType the possible base type
      * @return true, if {@code baseType} is this type or one of its (indirect) base types
      */
    boolean isDerivedFrom(AsnType baseType);

    /** @return the tag of the type */
    AsnTag getTag();

    /** @return the coarse kind of the values of the type */
    AsnValueKind getKind();

    /** @return true, if the values of the type have no child values */
    boolean isSimple();

    /** @return true, if the values of the type consist of child values */
    boolean isComplex();

    /** @return true, if values of the type may use the constructed encoding */
    boolean isConstructedEncodingAllowed();

    /** @return true, if the fields of the type must have distinct tags */
    boolean isUniqueTagsRequired();

    /** @param tagClass the class of the new tag, not UNIVERSAL
      * @param number the number of the new tag
      * @return a new tag with the nature of this type's tag
      */
    AsnTag deriveTag(AsnTagClass tagClass, int number);

    /** @param number the number of the new tag
      * @return a new APPLICATION tag with the nature of this type's tag
      */
    AsnTag deriveApplicationTag(int number);

    /** @param number the number of the new tag
      * @return a new CONTEXT_SPECIFIC tag with the nature of this type's tag
      */
    AsnTag deriveContextTag(int number);

    /** @param number the number of the new tag
      * @return a new PRIVATE tag with the nature of this type's tag
      */
    AsnTag derivePrivateTag(int number);

    /** @param tag the tag to check
      * @return true, if a value of this type may carry {@code tag}
      */
    boolean isCompatible(AsnTag tag);

    /** @param tag the tag to check
      * @throws IllegalArgumentException if a value of this type may not carry {@code tag}
      */
    void checkCompatible(AsnTag tag) throws IllegalArgumentException;

    /** @return true, if the type is extensible ('...') */
    boolean isExtensionAllowed();

    /** @param type the type to look for
      * @return true, if this type is {@code type} or refers to it through its base type,
      *         its constraints or its fields
      */
    boolean dependsOn(AsnType type);

    /** @return true, if no other type of the module depends on this type */
    boolean isModulePDU();

    /** @return true, if the type itself has constraints */
    boolean hasConstraints();

    /** @return true, if the type or one of its base types has constraints */
    boolean hasAnyConstraints();

    /** @return the constraints of the type itself, null if it has none */
    ReadOnlyCollection<AsnConstraint> getConstraints();

    /** @return true, if the type has fields */
    boolean hasFields();

    /** @return the fields of the type, null if it has none */
    ReadOnlyNamedItemMap<AsnField> getFields();

    /** @param tag the tag to look for
      * @return the first field with that tag, null if there is none
      */
    AsnField getFieldByTag(AsnTag tag);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
