package net.brirodor.asn;

import java.math.BigInteger;

import net.brirodor.util.Assignable;

/** public setter interface of an integral value
  */
public interface AsnIntegralValue extends AsnIntegralValueInfo,
                                          Assignable<AsnIntegralValueInfo>
{
    /** @param value the new value, null if the value shall be unknown */
    void setValue(Byte value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(Short value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(Integer value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(Long value);

    /** @param value the new value, null if the value shall be unknown */
    void setValue(BigInteger value);

    /** copies the value of {@code value} to this object; alias for assign
      * @param value the source of the value
      */
    void setValue(AsnIntegralValueInfo value);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
