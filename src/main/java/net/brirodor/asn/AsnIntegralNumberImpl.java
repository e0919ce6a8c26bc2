package net.brirodor.asn;

import java.math.BigDecimal;
import java.math.BigInteger;

import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/** basic implementation of {@link AsnIntegralNumber}
  */
public final class AsnIntegralNumberImpl implements AsnIntegralNumber
{
    // ---- variables -----------------------------------------------------------------
    private int smallValue;
    /**
     * Holds the value only when smallValue cannot. Null means the value is smallValue. Otherwise
     * it is a Long for 2^31 up to 2^63-1, or a BigInteger from 2^63 up, with smallValue 0. The
     * setters keep one stored form per value, and equals, hashCode and compareTo rely on that.
     */
    private Number largeValue;

    // ---- construction --------------------------------------------------------------
    public AsnIntegralNumberImpl()
    {
        // doing nothing
    } // constructor

    public /*explicit*/ AsnIntegralNumberImpl(int value)
    {
        setValueAsInt(value);
    } // constructor

    /**
     * Values up to Integer.MAX_VALUE end up in the int form, so an instance built from 7L equals
     * one built from 7.
     */
    public /*explicit*/ AsnIntegralNumberImpl(long value)
    {
        setValueLarge(Long.valueOf(value));
    } // constructor

    public /*explicit*/ AsnIntegralNumberImpl(BigInteger value)
    {
        setValueLarge(value);
    } // constructor

    /**
     * The source's sign and form are taken over without checks; in the large form smallValue stays
     * 0, as the setters leave it.
     */
    public /*explicit*/ AsnIntegralNumberImpl(AsnIntegralNumber value)
    {
        // copies the representation of the source as it is
        if (value.isValueAnInt())
        {
            smallValue = value.getValueAsInt();
        } // if
        else
        {
            largeValue = value.getValueLarge();
        } // else
    } // constructor

    // ---- \impl(AsnIntegralNumber) --------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public final Number getValue()
    {
        // Never null: the int form is boxed as an Integer.
        return largeValue == null ? Integer.valueOf(smallValue) : largeValue;
    } // method

    /** converts the given number, returns null if it has no integral value */
    private static AsnIntegralNumber fromNumber(Number source)
    {
        // Null is returned for fractions, for Float, Double or BigDecimal values outside the long
        // range, and for Number types not listed here. Negative values are not caught here: the
        // constructors throw IllegalArgumentException.
        AsnIntegralNumberImpl ret = null;
        if (source instanceof Integer)
        {
            ret = new AsnIntegralNumberImpl(source.intValue());
        } // if
        else if (source instanceof Long)
        {
            ret = new AsnIntegralNumberImpl(source.longValue());
        } // else if
        else if (source instanceof BigInteger)
        {
            ret = new AsnIntegralNumberImpl((BigInteger)source);
        } // else if
        else if (source instanceof Short)
        {
            ret = new AsnIntegralNumberImpl(source.intValue());
        } // else if
        else if (source instanceof Byte)
        {
            ret = new AsnIntegralNumberImpl(source.intValue());
        } // else if
        else if (source instanceof Float)
        {
            // A value counts as whole only if it survives a round trip through long. For example,
            // 3.0f gives 3 and 3.5f gives null; NaN and values beyond the long range fail the
            // check as well.
            long longValue = source.longValue();
            if (source.equals(Float.valueOf(longValue)))
            {
                ret = new AsnIntegralNumberImpl(longValue);
            } // if
        } // else if
        else if (source instanceof Double)
        {
            long longValue = source.longValue();
            if (source.equals(Double.valueOf(longValue)))
            {
                ret = new AsnIntegralNumberImpl(longValue);
            } // if
        } // else if
        else if (source instanceof BigDecimal)
        {
            // compareTo ignores the scale, so 3 and 3.00 both give 3, while 3.5 gives null.
            long longValue = source.longValue();
            if (((BigDecimal)source).compareTo(new BigDecimal(longValue)) == 0)
            {
                ret = new AsnIntegralNumberImpl(longValue);
            } // if
        } // else if
        return ret;
    } // method

    /** {@inheritDoc} */
    @Override
    public final boolean hasSameNumericalValue(Number source)
    {
        // A null conversion never equals this, so a fraction or an unsupported type gives false.
        return equals(fromNumber(source));
    } // method
    // ---- \impl(AsnNumericalValue) --------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public final boolean isValueAnInt()
    {
        return largeValue == null;
    } // method

    /** {@inheritDoc} */
    @Override
    public final int getValueAsInt()
    {
        if (largeValue != null)
        {
            throw new IllegalStateException("value is too large for a java int");
        } // if
        return smallValue;
    } // method

    public final void setValueAsInt(int value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException("value may not be below zero: " + value);
        } // if
        smallValue = value;
        largeValue = null;
    } // method

    /** {@inheritDoc} */
    @Override
    public final Number getValueLarge()
    {
        if (largeValue == null)
        {
            throw new IllegalStateException("value is a java int");
        } // if
        return largeValue;
    } // method

    public final void setValueLarge(Long value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value may not be null");
        } // if
        if (value < 0)
        {
            throw new IllegalArgumentException("value may not be below zero: " + value);
        } // if

        // Small longs go to the int form so that a value has only one form; 5L is stored exactly
        // like the int 5.
        if (value <= Integer.MAX_VALUE)
        {
            smallValue = value.intValue();
            largeValue = null;
        } // if
        else
        {
            // no int possible, set large value
            smallValue = 0;
            largeValue = value;
        } // else
    } // method

    public final void setValueLarge(BigInteger value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value may not be null");
        } // if
        if (value.signum() < 0)
        {
            throw new IllegalArgumentException("value may not be below zero: " + value);
        } // if

        // Bit lengths for non-negative values: 31 bits reach Integer.MAX_VALUE and 63 bits reach
        // Long.MAX_VALUE. For example, 2^31 has 32 bits and becomes a Long, while 2^63 has 64 bits
        // and stays a BigInteger.
        int bitLength = value.bitLength();
        if (bitLength <= 31)
        {
            smallValue = value.intValue();
            largeValue = null;
        } // if
        else if (bitLength <= 63)
        {
            smallValue = 0;
            largeValue = Long.valueOf(value.longValue());
        } // else if
        else
        {
            smallValue = 0;
            largeValue = value;
        } // else
    } // method
    // ---- \impl(Comparable<Object>) -------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public int compareTo(Object peer)
    {
        // Null sorts below every value.
        if (peer == null)
        {
            return 1;
        } // if

        // determine peerValue
        AsnIntegralNumber peerValue;
        if (peer instanceof AsnIntegralNumber)
        {
            peerValue = (AsnIntegralNumber)peer;
        } // if
        else if (peer instanceof Number)
        {
            peerValue = fromNumber((Number)peer);
            if (peerValue == null)
            {
                // a fraction or a number without an integral form: order by the double values
                return Double.compare(getValue().doubleValue(), ((Number)peer).doubleValue());
            } // if
        } // else if
        else
        {
            // no number at all: order by class name
            String ownName =  getClass().getName();
            String peerName = peer.getClass().getName();
            return ownName.compareTo(peerName);
        } // else

        // determine result
        int result;
        if (largeValue == null)
        {
            // this uses small value
            if (peerValue.isValueAnInt())
            {
                result = Integer.valueOf(smallValue).compareTo(Integer.valueOf(peerValue.getValueAsInt()));
            } // if
            else
            {
                // peer value is large, use large value, i.e. either a long or a bigint

                Number peerNumber = peerValue.getValueLarge();
                if (peerNumber instanceof Long)
                {
                    result = Long.valueOf(smallValue).compareTo((Long)peerNumber);
                } // if
                else if (peerNumber instanceof BigInteger)
                {
                    result = BigInteger.valueOf(smallValue).compareTo((BigInteger)peerNumber);
                } // else if
                else
                {
                    // Only Long and BigInteger large forms are handled; other AsnIntegralNumber
                    // implementations may return other types.
                    throw new RuntimeException("unsupported large value: " + peerNumber.getClass());
                } // else
            } // else
        } // if
        else if (largeValue instanceof Long)
        {
            // this uses long value
            if (peerValue.isValueAnInt())
            {
                // a large value is always above the range of an int
                result = 1;
            } // if
            else
            {
                // peer value is large, use large value, i.e. either a long or a bigint
                Number peerNumber = peerValue.getValueLarge();
                if (peerNumber instanceof Long)
                {
                    result = ((Long)largeValue).compareTo((Long)peerNumber);
                } // if
                else
                {
                    result = BigInteger.valueOf((Long)largeValue).compareTo((BigInteger)peerNumber);
                } // else
            } // else
        } // else if
        else
        {
            // this uses bigint value
            if (peerValue.isValueAnInt())
            {
                // this value is known to be larger, because a bigint value
                // is always above the range of an int
                result = 1;
            } // if
            else
            {
                // peer value is large, use large value, i.e. either a long or a bigint
                Number peerNumber = peerValue.getValueLarge();
                if (peerNumber instanceof Long)
                {
                    // this value is known to be larger, because a bigint value
                    // is always above the range of a long
                    result = 1;
                } // if
                else
                {
                    result = ((BigInteger)largeValue).compareTo((BigInteger)peerNumber);
                } // else
            } // else
        } // else

        return result;
    } // method

    // ---- \impl(Object) -------------------------------------------------------------
    @Override
    public final boolean equals(Object compareTo)
    {
        if (compareTo == this)
        {
            return true;
        } // if
        // Exact class match: other AsnIntegralNumber implementations never equal this one, even
        // with the same value.
        if (compareTo == null || getClass() != compareTo.getClass())
        {
            return false;
        } // if
        return valuesEqual(compareTo);
    } // method

    private boolean valuesEqual(Object compareTo)
    {
        AsnIntegralNumberImpl other = (AsnIntegralNumberImpl)compareTo;
        // Comparing fields works as a value comparison only because each value has a single stored
        // form.
        return ( smallValue == other.smallValue
                 &&
                 EqualTool.equals(largeValue, other.largeValue)
               );
    } // method

    @Override
    public final int hashCode()
    {
        // Hashes the same fields that equals compares, so equal objects hash alike.
        return HashTool.combine(getClass().hashCode(), computeHash());
    } // method

    private int computeHash()
    {
        return HashTool.combine( HashTool.compute(smallValue),
                                 HashTool.compute(largeValue)
                               );
    } // method

    @Override
    public String toString()
    {
        if (largeValue == null)
        {
            return Integer.toString(smallValue);
        } // if
        else
        {
            return largeValue.toString();
        } // else
    } // method

    // ---- special methods -----------------------------------------------------------
    public String toHexString()
    {
        // Lowercase hex without leading zeros; for example, 255 gives ff.
        if (largeValue == null)
        {
            return Integer.toHexString(smallValue);
        } // if
        else
        {
            if (largeValue instanceof BigInteger)
            {
                return ((BigInteger)largeValue).toString(16);
            } // if
            else
            {
                return Long.toHexString(((Long)largeValue));
            } // else
        } // else
    } // method
} // class
// ================================================================================================
//  end of file
// ================================================================================================
