package net.brirodor.asn;

import java.math.BigDecimal;

import net.brirodor.util.Assignable;

/** public setter interface of a decimal (REAL) value
  */
public interface AsnDecimalValue extends AsnDecimalValueInfo,
                                         Assignable<AsnDecimalValueInfo>
{
    /** @param value the new value, null if the value shall be unknown */
    void setValue(Float value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(Double value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(BigDecimal value);

    /** copies the value of {@code value} to this object; alias for assign
      * @param value the source of the value
      */
    void setValue(AsnDecimalValueInfo value);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
