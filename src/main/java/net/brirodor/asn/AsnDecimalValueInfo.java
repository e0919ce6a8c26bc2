package net.brirodor.asn;

/** public non-modifying interface of a decimal (REAL) value
  */
public interface AsnDecimalValueInfo extends AsnNumericalValueInfo
{
    /** @param reference the value to compare with
      * @return true, if both values are numerically equal
      */
    boolean hasSameNumericalValue(AsnDecimalValueInfo reference);

    /** @param reference the value to compare with
      * @param absoluteTolerance the largest difference still regarded as equal
      * @return true, if both values differ by no more than {@code absoluteTolerance}
      */
    boolean hasSameNumericalValue(AsnDecimalValueInfo reference, double absoluteTolerance);

    /** @param reference the number to compare with
      * @return true, if both values are numerically equal
      */
    boolean hasSameNumericalValue(Number reference);

    /** @param reference the number to compare with
      * @param absoluteTolerance the largest difference still regarded as equal
      * @return true, if both values differ by no more than {@code absoluteTolerance}
      */
    boolean hasSameNumericalValue(Number reference, double absoluteTolerance);

    /** @return true, if the value is negative infinity */
    boolean isNegativeInfinity();

    /** @return true, if the value is positive infinity */
    boolean isPositiveInfinity();

    /** @return true, if the value is positive or negative infinity */
    boolean isInfinity();

    /** @return true, if the value is known and not NaN */
    boolean isValidNumber();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
