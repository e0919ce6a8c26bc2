package net.brirodor.asn;

import net.brirodor.util.validation.ValidationInfoImpl;

/** an ASN.1 value: a typed and tagged piece of content that can be validated against the
  * constraints of its type
  */
public interface AsnValue extends Comparable<AsnValue>
{
    /** @return the type of this value */
    AsnType getType();

    /** @return the effective tag of this value */
    AsnTag getTag();

    /** @return true, if this value passes the constraints of its type */
    boolean isValid();

    /** @return a deep copy of this value */
    AsnValue duplicate();

    /** adds the validation faults of this value to {@code info}
      * @param info the collector of the faults
      */
    void collectValidationInfo(ValidationInfoImpl info);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
