package net.brirodor.asn.codec.ber;

import java.math.BigInteger;

import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * Default implementation of the ASN.1 tag length specification class.
 */
public final class AsnBerTagLengthImpl implements AsnBerTagLength {

    private boolean definite;
    private int intTagLength;
    private Number largeTagLength;

    /**
     * Construct an instance without a defined state; typically used to populate the
     * instance from an input stream.
     */
    public AsnBerTagLengthImpl() {
    }

    /**
     * Create an instance from the given values.
     *
     * @param pbDefinite whether the encoding is definite
     * @param pTagLength the tag length value if the encoding is definite
     * @throws IllegalArgumentException if {@code pTagLength} is negative
     */
    public AsnBerTagLengthImpl(boolean pbDefinite, int pTagLength) {
        definite = pbDefinite;
        setTagLengthAsInt(pTagLength);
    }

    @Override
    public final boolean isDefinite() {
        return definite;
    }

    /**
     * Set the tag encoding to definite.
     * @param pbDefinite the new definite state
     */
    public final void setDefinite(boolean pbDefinite) {
        definite = pbDefinite;
    }

    @Override
    public final boolean isIndefinite() {
        return !definite;
    }

    /**
     * Set the tag encoding to indefinite.
     * @param pbIndefinite the new indefinite state
     */
    public final void setIndefinite(boolean pbIndefinite) {
        definite = !pbIndefinite;
    }

    @Override
    public final Number getTagLength() {
        return (largeTagLength == null) ? Integer.valueOf(intTagLength) : largeTagLength;
    }

    @Override
    public final boolean isTagLengthAnInt() {
        return largeTagLength == null;
    }

    @Override
    public final int getTagLengthAsInt() {
        if (largeTagLength != null) {
            throw new IllegalStateException("tag number is too large for a java int");
        }
        return intTagLength;
    }

    @Override
    public final Number getTagLengthLarge() {
        if (largeTagLength == null) {
            throw new IllegalStateException("tag number is a java int");
        }
        return largeTagLength;
    }

    /**
     * Set the tag length to a java {@code int} value.
     *
     * @param pTagLength the tag length to set
     *
     * @throws IllegalArgumentException if {@code pTagLength} is negative
     */
    public final void setTagLengthAsInt(int pTagLength) {
        if (pTagLength < 0) {
            throw new IllegalArgumentException("tag number may not be below zero: " + pTagLength);
        }
        intTagLength = pTagLength;
        largeTagLength = null;
    }

    /**
     * Set the tag length to a java {@code long} value.
     *
     * @param pTagLength the tag length to set
     *
     * @throws IllegalArgumentException if {@code pTagLength} is either
     *    {@code null} or negative
     */
    public final void setTagLengthLarge(Long pTagLength) {
        if (pTagLength == null) {
            throw new IllegalArgumentException("tag number may not be null");
        }
        if (pTagLength < 0) {
            throw new IllegalArgumentException("tag number may not be below zero: " + pTagLength);
        }
        if (pTagLength <= Integer.MAX_VALUE) {
            intTagLength = pTagLength.intValue();
            largeTagLength = null;
        } else {
            intTagLength = 0;
            largeTagLength = pTagLength;
        }
    }

    /**
     * Set the tag length to a java {@code BigInteger} value.
     *
     * @param pTagLength the tag length to set
     *
     * @throws IllegalArgumentException if {@code pTagLength} is either
     *    {@code null} or negative
     */
    public final void setTagLengthLarge(BigInteger pTagLength) {
        if (pTagLength == null) {
            throw new IllegalArgumentException("tag number may not be null");
        }
        if (pTagLength.signum() < 0) {
            throw new IllegalArgumentException("tag number may not be below zero: " + pTagLength);
        }
        if (pTagLength.bitLength() <= 31) {
            intTagLength = pTagLength.intValue();
            largeTagLength = null;
        } else {
            intTagLength = 0;
            largeTagLength = pTagLength;
        }
    }

    @Override
    public final boolean equals(Object pOther) {
        if (pOther == this) {
            return true;
        }
        if (pOther == null || getClass() != pOther.getClass()) {
            return false;
        }
        return isEqual(pOther);
    }

    /**
     * Determines if the given {@code pOther} object is semantically
     * equal to this object.
     * <p>
     * The method is called from the {@code final} method {@link #equals(Object)}
     * if the object passed in and this object are
     * <ul>
     * <li>not pointer-identical</li>
     * <li>not {@code null} and</li>
     * <li>of the {@linkplain Class#getName() this class}.</li>
     * </ul>
     * So, in this method, {@code pOther} is safely castable to
     * {@code AsnBerTagLengthImpl}, <code>(AsnBerTagLengthImpl) pOther</code> must
     * not result in a {@link ClassCastException}.
     *
     * @param pOther the other tag length specification in question
     * @return <code>true</code> if {@code pOther} is
     *     semantically equal to this tag length specification
     */
    protected boolean isEqual(Object pOther) {
        AsnBerTagLengthImpl o = (AsnBerTagLengthImpl) pOther;
        return definite == o.definite && intTagLength == o.intTagLength && EqualTool.equals(largeTagLength, o.largeTagLength);
    }

    @Override
    public final int hashCode() {
        return HashTool.combine(getClass().hashCode(), computeHashCode());
    }

    /**
     * Computes the hash code for this object.
     * <p>
     * The class used to build the hash code must be specified in the final
     * {@link #hashCode()} method.
     *
     * @return the computed hash code for this object
     */
    protected int computeHashCode() {
        return HashTool.combine(new int[]{
            HashTool.compute(definite),
            HashTool.compute(intTagLength),
            HashTool.compute(largeTagLength),
        });
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (definite) {
            b.append("definite:");
            if (largeTagLength == null) {
                b.append(intTagLength).append("(0x").append(Integer.toHexString(intTagLength)).append(")");
            } else {
                b.append(largeTagLength).append("(0x");
                if (largeTagLength instanceof BigInteger) {
                    b.append(((BigInteger) largeTagLength).toString(16));
                } else {
                    b.append(Long.toHexString(((Long) largeTagLength).longValue()));
                }
                b.append(")");
            }
        } else {
            b.append("indefinite");
        }
        return b.toString();
    }

}
