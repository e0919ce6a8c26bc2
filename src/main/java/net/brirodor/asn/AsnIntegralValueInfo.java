package net.brirodor.asn;

import java.math.BigInteger;

/** representation of unsigned (= zero or positive) integral numbers in the java type system
  */
public interface AsnIntegralValueInfo extends AsnNumericalValueInfo
{
    /** returns if the value can be represented by a 'java int' (which is signed),
      *      i.e. '{@link #getValueAsInt()}'
      *            can be used without exception
      * @return see above
      */
    boolean isValueAnInt();

    /** returns the value as a base Java type
      * @return the (positive or {@code zero}) value
      * @see #isValueAnInt()
      */
    int getValueAsInt();

    /** returns the value as a '{@link BigInteger}'
      * @return the value
      * @see #isValueAnInt()
      * @see #getValueAsInt()
      */
    BigInteger getBigValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
