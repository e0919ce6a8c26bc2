/*
 * REAL value holding a Float, Double or BigDecimal, or null, together with a binary flag and an
 * optional cached copy of encoded bytes. Every setter funnels into setValueObject, and the verify
 * override does two things there: it rejects other Number classes, and it drops the cached
 * encoding when the value changes. The numeric queries branch on the stored class. Float and
 * Double get NaN and infinity handling, while any other value is handled as a BigDecimal.
 * Equality, comparison and hash add the binary flag but ignore the cached encoding.
 */
package net.brirodor.asn.value;

import java.math.BigDecimal;

import net.brirodor.asn.AsnDecimalValue;
import net.brirodor.asn.AsnDecimalValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.CompareTool;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.Logger;

public class AsnReal extends AsnObjectValueBase implements AsnDecimalValue
{
    private static final Logger logger = Logger.getLogger(AsnReal.class);

    /**
     * Every constructor except the copy constructor sets this flag to true. It takes part in
     * equals, compare and hash.
     */
    private boolean binary;
    /**
     * Cached encoding bytes. The verify hook clears them on a value change, and they are excluded
     * from equality and hashing.
     */
    private byte[] originalEncoding;

    public AsnReal()
    {
        super(AsnTypes.REAL);
        this.binary = true;
    }

    public AsnReal(Float pValue)
    {
        this();
        setValue(pValue);
    }

    public AsnReal(Double pValue)
    {
        this();
        setValue(pValue);
    }

    public AsnReal(BigDecimal pValue)
    {
        this();
        setValue(pValue);
    }

    public AsnReal(AsnType pType)
    {
        super(typeOrDefault(pType, AsnTypes.REAL));
        this.binary = true;
    }

    public AsnReal(AsnType pType, Float pValue)
    {
        super(typeOrDefault(pType, AsnTypes.REAL));
        this.binary = true;
        setValue(pValue);
    }

    public AsnReal(AsnType pType, Double pValue)
    {
        super(typeOrDefault(pType, AsnTypes.REAL));
        this.binary = true;
        setValue(pValue);
    }

    public AsnReal(AsnType pType, BigDecimal pValue)
    {
        super(typeOrDefault(pType, AsnTypes.REAL));
        this.binary = true;
        setValue(pValue);
    }

    public AsnReal(AsnReal pOther)
    {
        super(pOther);
        this.binary = pOther.binary;
        // The encoding array is shared with the source, not cloned as setOriginalEncoding does.
        this.originalEncoding = pOther.originalEncoding;
    }

    @Override
    public AsnReal duplicate()
    {
        return DuplicateTool.checkDuplicated(this, new AsnReal(this));
    }

    @Override
    public final boolean hasSameNumericalValue(AsnDecimalValueInfo pReferenceValue)
    {
        final Number tRefValue = pReferenceValue != null ? pReferenceValue.getValue() : null;
        // The default absolute tolerance is 1e-07.
        return hasSameNumericalValue(tRefValue, 1e-07);
    }

    @Override
    public final boolean hasSameNumericalValue(AsnDecimalValueInfo pReferenceValue, double pAbsoluteTolerance)
    {
        final Number tRefValue = pReferenceValue != null ? pReferenceValue.getValue() : null;
        return hasSameNumericalValue(tRefValue, pAbsoluteTolerance);
    }

    @Override
    public final boolean hasSameNumericalValue(Number pReferenceValue)
    {
        return hasSameNumericalValue(pReferenceValue, 1e-07);
    }

    @Override
    public final boolean hasSameNumericalValue(Number pReferenceValue, double pAbsoluteTolerance)
    {
        final boolean tResult;
        final Number tValue = getValue();
        // A null reference matches a null or NaN own value, and a null own value likewise matches
        // only a null or NaN reference.
        if (pReferenceValue == null)
        {
            tResult = tValue == null
                      || tValue instanceof Float && ((Float) tValue).isNaN()
                      || tValue instanceof Double && ((Double) tValue).isNaN();
        }
        else if (tValue == null)
        {
            tResult = pReferenceValue instanceof Float && ((Float) pReferenceValue).isNaN()
                      || pReferenceValue instanceof Double && ((Double) pReferenceValue).isNaN();
        }
        else
        {
            // The branch is picked by this value's class, and the reference is converted to match.
            // For example, own 0.1f against Double 0.1 compares 0.1f with 0.1f and so is equal.
            if (tValue instanceof Float)
            {
                final float tFloatValue = tValue.floatValue();
                final float tFloatReference = pReferenceValue.floatValue();
                // The exact test comes first so that equal infinities match. Subtracting them
                // would give NaN, which fails the tolerance test.
                if (tFloatValue == tFloatReference)
                {
                    tResult = true;
                }
                else if (Float.isNaN(tFloatValue) || Float.isNaN(tFloatReference))
                {
                    // NaN matches only NaN here, unlike the == test above.
                    tResult = Float.isNaN(tFloatValue) && Float.isNaN(tFloatReference);
                }
                else
                {
                    // Compares against an absolute tolerance, not one relative to the size of the
                    // values.
                    tResult = Math.abs(tFloatValue - tFloatReference) <= pAbsoluteTolerance;
                }
            }
            else if (tValue instanceof Double)
            {
                final double tDoubleValue = tValue.doubleValue();
                final double tDoubleReference = pReferenceValue.doubleValue();
                if (tDoubleValue == tDoubleReference)
                {
                    tResult = true;
                }
                else if (Double.isNaN(tDoubleValue) || Double.isNaN(tDoubleReference))
                {
                    tResult = Double.isNaN(tDoubleValue) && Double.isNaN(tDoubleReference);
                }
                else
                {
                    tResult = Math.abs(tDoubleValue - tDoubleReference) <= pAbsoluteTolerance;
                }
            }
            else
            {
                // BigDecimal.equals is sensitive to scale, so 1.0 and 1.00 differ there, but the
                // double difference of 0 still makes them match. A NaN reference gives a NaN
                // difference, so the result is false.
                tResult = tValue.equals(pReferenceValue)
                          || Math.abs(tValue.doubleValue() - pReferenceValue.doubleValue()) <= pAbsoluteTolerance;
            }
        }
        return tResult;
    }

    @Override
    public final boolean isZero()
    {
        final boolean tResult;
        final Number tValue = getValue();
        if (tValue != null)
        {
            if (tValue instanceof Float)
            {
                // Negative zero also counts as zero, since -0.0f == 0.0f. A NaN value is neither
                // zero, positive nor negative.
                tResult = tValue.floatValue() == 0.0f;
            }
            else if (tValue instanceof Double)
            {
                tResult = tValue.doubleValue() == 0.0;
            }
            else
            {
                // The cast relies on the verify hook, which admits only these three classes.
                // compareTo ignores scale, so 0.00 counts as zero.
                tResult = BigDecimal.ZERO.compareTo((BigDecimal) tValue) == 0;
            }
        }
        else
        {
            tResult = false;
        }
        return tResult;
    }

    @Override
    public final boolean isPositive()
    {
        final boolean tResult;
        final Number tValue = getValue();
        if (tValue != null)
        {
            if (tValue instanceof Float)
            {
                tResult = tValue.floatValue() > 0.0f;
            }
            else if (tValue instanceof Double)
            {
                tResult = tValue.doubleValue() > 0.0;
            }
            else
            {
                tResult = BigDecimal.ZERO.compareTo((BigDecimal) tValue) < 0;
            }
        }
        else
        {
            tResult = false;
        }
        return tResult;
    }

    @Override
    public final boolean isNegative()
    {
        final boolean tResult;
        final Number tValue = getValue();
        if (tValue != null)
        {
            if (tValue instanceof Float)
            {
                tResult = tValue.floatValue() < 0.0f;
            }
            else if (tValue instanceof Double)
            {
                tResult = tValue.doubleValue() < 0.0;
            }
            else
            {
                tResult = BigDecimal.ZERO.compareTo((BigDecimal) tValue) > 0;
            }
        }
        else
        {
            tResult = false;
        }
        return tResult;
    }

    @Override
    public final boolean isNegativeInfinity()
    {
        boolean tResult = false;
        final Number tValue = getValue();
        // A BigDecimal or null value is never infinite, so the result stays false.
        if (tValue != null)
        {
            if (tValue instanceof Float)
            {
                tResult = tValue.floatValue() == Float.NEGATIVE_INFINITY;
            }
            else if (tValue instanceof Double)
            {
                tResult = tValue.doubleValue() == Double.NEGATIVE_INFINITY;
            }
        }
        return tResult;
    }

    @Override
    public final boolean isPositiveInfinity()
    {
        boolean tResult = false;
        final Number tValue = getValue();
        if (tValue != null)
        {
            if (tValue instanceof Float)
            {
                tResult = tValue.floatValue() == Float.POSITIVE_INFINITY;
            }
            else if (tValue instanceof Double)
            {
                tResult = tValue.doubleValue() == Double.POSITIVE_INFINITY;
            }
        }
        return tResult;
    }

    @Override
    public final boolean isInfinity()
    {
        final Number tValue = getValue();
        // A null value fails both instanceof tests, so it yields false.
        return tValue instanceof Float && ((Float) tValue).isInfinite()
               || tValue instanceof Double && ((Double) tValue).isInfinite();
    }

    @Override
    public final boolean isValidNumber()
    {
        final Number tValue = getValue();
        // Valid means non-null and not NaN. Infinities count as valid numbers.
        return tValue != null
               && (!(tValue instanceof Float) || !((Float) tValue).isNaN())
               && (!(tValue instanceof Double) || !((Double) tValue).isNaN());
    }

    @Override
    public final Number getValue()
    {
        return (Number) getValueObject();
    }

    @Override
    protected final void verifyValueObject(Object pVerify)
    {
        super.verifyValueObject(pVerify);
        final boolean tValidVerifyObject;
        // Null is accepted and means no value. Any other class, for example Integer, throws here
        // before anything is stored.
        if (pVerify != null)
        {
            tValidVerifyObject = pVerify instanceof Double
                                 || pVerify instanceof Float
                                 || pVerify instanceof BigDecimal;
        }
        else
        {
            tValidVerifyObject = true;
        }
        if (!tValidVerifyObject)
            throw new IllegalArgumentException("unsupported value class: " + pVerify.getClass().getName());
        // Because this runs before the store, getValueObject still returns the old value. Setting
        // an equal value keeps the cached encoding, while a different value discards it.
        if (this.originalEncoding != null && !EqualTool.equals(getValueObject(), pVerify))
            this.originalEncoding = null;
    }

    @Override
    public final void setValue(Float pValue)
    {
        setValueObject(pValue);
    }

    @Override
    public final void setValue(Double pValue)
    {
        setValueObject(pValue);
    }

    @Override
    public final void setValue(BigDecimal pValue)
    {
        setValueObject(pValue);
    }

    @Override
    public final void setValue(AsnDecimalValueInfo pNumericalValue)
    {
        // A null info and an info holding null both reset the value to null.
        final Number tValue = pNumericalValue == null ? null : pNumericalValue.getValue();
        if (tValue != null)
        {
            if (tValue instanceof Double)
            {
                setValue((Double) tValue);
            }
            else if (tValue instanceof Float)
            {
                setValue((Float) tValue);
            }
            else if (tValue instanceof BigDecimal)
            {
                setValue((BigDecimal) tValue);
            }
            else
            {
                logger.warn("unrecognized type in value: '" + tValue.getClass().getName()
                            + "' -> using the result of doubleValue() which might lose precision");
                // Other Number classes, such as Long, are stored as a Double, and a large long can
                // lose low-order digits in the process. The double result is boxed, so the Double
                // overload is the one called.
                setValue(tValue.doubleValue());
            }
        }
        else
        {
            setValueObject(null);
        }
    }

    public final boolean isBinary()
    {
        return this.binary;
    }

    public final void setBinary(boolean pBinary)
    {
        this.binary = pBinary;
    }

    public final boolean hasOriginalEncoding()
    {
        // An empty array counts as having no encoding.
        return this.originalEncoding != null && this.originalEncoding.length > 0;
    }

    public final byte[] getOriginalEncoding()
    {
        // The getter and the setter both clone, so the cached bytes never share an array with a
        // caller.
        return this.originalEncoding == null ? null : this.originalEncoding.clone();
    }

    public final void setOriginalEncoding(byte[] pOriginalEncoding)
    {
        this.originalEncoding = pOriginalEncoding == null ? null : pOriginalEncoding.clone();
    }

    @Override
    public final void assign(AsnDecimalValueInfo pSource)
    {
        // Setting the value may clear this object's cached encoding. When the source is an
        // AsnReal, its encoding reference then replaces ours, even if it is null. The binary flag
        // is not copied.
        setValue(pSource);
        if (pSource instanceof AsnReal)
        {
            AsnReal tOther = (AsnReal) pSource;
            this.originalEncoding = tOther.originalEncoding;
        }
    }

    @Override
    protected int compareMembers(Object pOther)
    {
        int tComparison = super.compareMembers(pOther);
        if (tComparison != 0)
            return tComparison;
        AsnReal tOther = (AsnReal) pOther;
        // Ordering falls to the binary flag only when the stored values compare equal.
        if ((tComparison = CompareTool.compare(this.binary, tOther.binary)) != 0)
            return tComparison;
        return tComparison;
    }

    @Override
    protected boolean isEqual(Object pOther)
    {
        AsnReal tOther = (AsnReal) pOther;
        if (!super.isEqual(pOther))
            return false;
        if (this.binary != tOther.binary)
            return false;
        return true;
    }

    @Override
    protected int computeHashCode()
    {
        int tH = super.computeHashCode();
        tH = HashTool.combine(tH, HashTool.compute(this.binary));
        return tH;
    }

    @Override
    public String toString()
    {
        // Prints the stored number's own text, or "[null]" when there is no value.
        return super.toString();
    }
}
