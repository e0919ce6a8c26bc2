package net.brirodor.asn;

import net.brirodor.util.validation.ValidationInfoImpl;

/** a rule the values of a type or field must obey
  */
public interface AsnConstraint
{
    /** @param type the type to look for
      * @return true, if the constraint refers to {@code type}
      */
    boolean dependsOn(AsnType type);

    /** @param type the type to check
      * @return true, if the constraint can validate values of {@code type}
      */
    boolean canValidate(AsnType type);

    /** adds the faults of {@code value} against this constraint to {@code info}
      * @param value the value to validate
      * @param info the collector of the faults
      */
    void validate(AsnValue value, ValidationInfoImpl info);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
