/*
 * Stores an ASN.1 integral number as the narrowest boxed type that holds it: each typed setter
 * narrows when the value fits, so Long 5 ends up stored as a Byte and 300L as a Short.
 * verifyValueObject admits only Byte, Short, Integer, Long, BigInteger or null. The sign queries
 * branch on the stored runtime type, and setValue(AsnIntegralValueInfo) dispatches an incoming
 * Number to the matching setter, so assigned values are narrowed the same way.
 */
package net.brirodor.asn.value;

import java.math.BigInteger;

import net.brirodor.asn.AsnIntegralValue;
import net.brirodor.asn.AsnIntegralValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.util.Logger;

public abstract class AsnIntegralNumberValueBase extends AsnObjectValueBase implements AsnIntegralValue {
	private static final Logger logger = Logger.getLogger(AsnIntegralNumberValueBase.class); 

	AsnIntegralNumberValueBase(AsnType pType) {
		super(pType);		
	}
	
	AsnIntegralNumberValueBase(AsnType pType, Byte pValue) {
		this(pType);
		setValue(pValue);
	}

	AsnIntegralNumberValueBase(AsnType pType, Short pValue) {
		this(pType);
		setValue(pValue);
	}

	AsnIntegralNumberValueBase(AsnType pType, Integer pValue) {
		this(pType);
		setValue(pValue);
	}

	AsnIntegralNumberValueBase(AsnType pType, Long pValue) {
		this(pType);
		setValue(pValue);
	}

	AsnIntegralNumberValueBase(AsnType pType, BigInteger pValue) {
		this(pType);
		setValue(pValue);
	}
	
	AsnIntegralNumberValueBase(AsnIntegralNumberValueBase pOrig) {
		super(pOrig);
	}

	@Override
	public final Number getValue() {
		return (Number)getValueObject();
	}

	@Override
	public final boolean isZero() {
		boolean ret = false;
		Number value = getValue();
		if (value != null) {
			// Each boxed type is tested with its own primitive; the final branch handles
			// BigInteger, the only other type verifyValueObject admits. A null value counts as not
			// zero, and likewise neither positive nor negative below.
			if      (value instanceof Byte)  ret = value.byteValue() == 0;
			else if (value instanceof Short) ret = value.shortValue() == 0;
			else if (value instanceof Integer) ret = value.intValue() == 0;
			else if (value instanceof Long) ret = value.longValue() == 0;
			else ret = BigInteger.ZERO.equals(value);
		}
		return ret;
	}
	
	@Override
	public final boolean isPositive() {
		boolean ret = false;
		Number value = getValue();
		if (value != null) {
			if      (value instanceof Byte)  ret = value.byteValue() > 0;
			else if (value instanceof Short) ret = value.shortValue() > 0;
			else if (value instanceof Integer) ret = value.intValue() > 0;
			else if (value instanceof Long) ret = value.longValue() > 0;
			else ret = BigInteger.ZERO.compareTo((BigInteger)value) < 0;
		}
		return ret;
	}
	
	@Override
	public final boolean isNegative() {
		boolean ret = false;
		Number value = getValue();
		if (value != null) {
			if      (value instanceof Byte)  ret = value.byteValue() < 0;
			else if (value instanceof Short) ret = value.shortValue() < 0;
			else if (value instanceof Integer) ret = value.intValue() < 0;
			else if (value instanceof Long) ret = value.longValue() < 0;
			else ret = BigInteger.ZERO.compareTo((BigInteger)value) > 0;
		}
		return ret;
	}
	
	@Override
	public final boolean isValueAnInt() {
		Number value = getValue();
		// Byte, Short and Integer always fit; a Long fits inside the int range, and a BigInteger
		// fits when bitLength is at most 31, e.g. 2^31-1 has 31 bits and fits while 2^31 has 32
		// and does not.
		return value instanceof Integer
			|| value instanceof Short
			|| value instanceof Byte
			|| value instanceof Long && Integer.MIN_VALUE <= value.longValue() && value.longValue() <= Integer.MAX_VALUE
			|| value instanceof BigInteger && ((BigInteger)value).bitLength() <= 31;
	}
	
	@Override
	public final int getValueAsInt() {
		// Truncates larger values to their low 32 bits, e.g. a Long 4294967297 gives 1, so check
		// isValueAnInt first; a null value throws NullPointerException.
		return getValue().intValue();
	}
	
	@Override
	public final BigInteger getBigValue() {
		Number value = getValue();
		if (value instanceof BigInteger) 
			return (BigInteger)value;
		else
			return BigInteger.valueOf(value.longValue());
	}

	@Override
	protected final void verifyValueObject(Object pValue) {
		super.verifyValueObject(pValue);

		if (pValue != null
		    && !(pValue instanceof Integer
			  || pValue instanceof Long
			  || pValue instanceof BigInteger 
			  || pValue instanceof Short
			  || pValue instanceof Byte))
			throw new IllegalArgumentException("unsupported value class: " + pValue.getClass().getName());
	}

	@Override
	public final void setValue(Byte pValue) {
		setValueObject(pValue);
	}

	@Override
	public final void setValue(Short pValue) {
		// The range check unboxes the argument, so passing null here, or to the Integer, Long or
		// BigInteger setters, throws NullPointerException; null is only passed on through
		// setValue(Byte) and setValue(AsnIntegralValueInfo).
		if (Byte.MIN_VALUE <= pValue && pValue <= Byte.MAX_VALUE)
			setValue(pValue.byteValue());
		else
			setValueObject(pValue);
	}

	@Override
	public final void setValue(Integer pValue) {
		if (Short.MIN_VALUE <= pValue && pValue <= Short.MAX_VALUE)
			setValue(pValue.shortValue());
		else
			setValueObject(pValue);
	}

	@Override
	public final void setValue(Long pValue) {
		if (Integer.MIN_VALUE <= pValue && pValue <= Integer.MAX_VALUE)
			setValue(pValue.intValue());
		else
			setValueObject(pValue);
	}

	@Override
	public final void setValue(BigInteger pValue) {
		// Up to 63 bits fits a long, e.g. 2^63-1 and -2^63 both become Long while 2^63 needs 64
		// bits and stays a BigInteger.
		if (pValue.bitLength() <= 63) 
			setValue(pValue.longValue());
		else
			setValueObject(pValue);
	}

	@Override
	public final void setValue(AsnIntegralValueInfo pValue) {
		Number number = (pValue == null ? null : pValue.getValue());
		if (number != null) {
			if (number instanceof Integer) {
				setValue((Integer)number);
			}
			else if (number instanceof Long) {
				setValue((Long)number);
			}
			else if (number instanceof BigInteger) {
				setValue((BigInteger)number);
			}
			else if (number instanceof Short) {
				setValue((Short)number);
			}
			else if (number instanceof Byte) {
				setValue((Byte)number);
			}
			else {
				// Any other Number type, such as a Double, is converted with longValue, so 2.7 is
				// stored as 2.
				logger.warn("unrecognized type in value: '" + number.getClass().getName() + "' -> using the result of longValue() which might lose precision");
				setValue(number.longValue());
			}
		}
		else {
			setValueObject(null);
		}
	}
	
	@Override
	public final void assign(AsnIntegralValueInfo pValue) {
		setValue(pValue);
	}
}
