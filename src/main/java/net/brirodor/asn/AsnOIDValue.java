package net.brirodor.asn;

import net.brirodor.util.Assignable;
import net.brirodor.util.ReadOnlyCollection;

/** public setter interface of an OID value
  */
public interface AsnOIDValue extends AsnOIDValueInfo,
                                     Assignable<AsnOIDValueInfo>
{
    /** adds the given raw (java) int as a new component of this object
      * @param value the value to add
      */
    void addComponent(int value);

    /** adds the given number as a new component of this object
      * @param value the value to add
      */
    void addComponent(AsnIntegralNumber value);

    /** removes the first component of the OID. */
    void removeFirstComponent();

    /** removes the last element of the OID. */
    void removeLastComponent();

    /** removes all elements of this OID. */
    void clearAllComponents();

    /** sets the OID elements to the components given by {@code components}
      * @param components  the (numerical) components of this object
      */
    void setComponents(int[] components);

    /** sets the OID elements to the components given by {@code components}
      * @param components  the (numerical) components of this object
      */
    void setComponents(AsnIntegralNumber... components);

    /** sets the OID elements to the components given by {@code components}
      * @param components  the (numerical) components of this object
      */
    void setComponents(ReadOnlyCollection<AsnIntegralNumber> components);

    /** sets the OID elements to the components given by {@code components}
      * @param components  the (numerical) components of this object,
      *                    in symbolic representation ('.' as dot separator)
      */
    void setComponents(String components);

    /** copies the components of {@code other} to this object.
      * @param other the source of the components
      */
    void setComponents(AsnOIDValueInfo other);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
