package net.brirodor.asn;

import net.brirodor.util.Assignable;

/** public setter interface of a BOOLEAN value
  */
public interface AsnBooleanValue extends AsnBooleanValueInfo,
                                         Assignable<AsnBooleanValueInfo>
{
    /** copies the value of {@code value} to this object; alias for assign
      * @param value the source of the value
      */
    void setValue(AsnBooleanValueInfo value);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
