package net.brirodor.asn;

/** public non-modifying interface of a numerical value
  */
public interface AsnNumericalValueInfo
{
    /** returns the value as a java number
      * @return the value, null if the value is unknown
      */
    Number getValue();

    /** @return true, if the value is zero */
    boolean isZero();

    /** @return true, if the value is greater than zero */
    boolean isPositive();

    /** @return true, if the value is less than zero */
    boolean isNegative();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
