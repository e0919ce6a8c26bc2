package net.brirodor.asn;

import net.brirodor.util.ReadOnlyList;

/** public non-modifying interface of an OID value as it is regarded from the client's side */
public interface AsnOIDValueInfo
{
    /** checks if the represented OID refers to an absolute tree position within the
      * OID tree.
      * @return true, if this object represents an absolute OID position
      */
    boolean isAbsolute();

    /** checks if the represented OID refers to a relative tree position within the
      * OID tree.
      * @return true, if this object represents a relative OID position
      */
    boolean isRelative();

    /** checks if this OID has no components.
      * @return true, if this OID is empty
      */
    boolean isEmpty();

    /** checks if this OID is a top-level element of the OID tree.
      * @return true, if this OID is a top-level element
      */
    boolean isTopLevel();

    /** checks if this OID has a parent element.
      * @return true, if a parent exists
      */
    boolean hasParent();

    /** returns the level of this element relative to the OID root.
      * @return the level of this object - 0 for the root itself, 1 for a root child, etc.
      */
    int getLevel();

    /** returns the components of this OID as a read-only list of numericals.
      * @return the elements of this OID
      */
    ReadOnlyList<AsnIntegralNumber> getComponents();

    /** checks if the given {@code possibleChild} is a child of this object.
      *
      * @param possibleChild the object to test
      * @return true, if the {@code possibleChild} is contained inside this object;
      *         false, if the {@code possibleChild} is not contained
      */
    boolean isParentOf(AsnOIDValueInfo possibleChild);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
