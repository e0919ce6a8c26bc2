package net.brirodor.asn;

/** a non-negative integral number of any size, e.g. a tag number or an OID component
  */
public interface AsnIntegralNumber extends Comparable<Object>
{
    /** returns the value as a java number
      * @return an Integer if the value fits into an int, otherwise a larger number type
      */
    Number getValue();

    /** checks if the given number has the same numerical value as this object
      * @param value the number to compare with
      * @return true, if both values are numerically equal
      */
    boolean hasSameNumericalValue(Number value);

    /** returns if the value can be represented by a 'java int',
      *      i.e. '{@link #getValueAsInt()}' can be used without exception
      * @return see above
      */
    boolean isValueAnInt();

    /** returns the value as a 'java int'
      * @return the value
      * @see #isValueAnInt()
      */
    int getValueAsInt();

    /** returns the value in the form used when it does not fit into an int
      * @return the value
      * @see #isValueAnInt()
      */
    Number getValueLarge();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
