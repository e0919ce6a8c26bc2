package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnTag;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * Default implementation of the
 * {@linkplain AsnBerNodeInfo BER node info}
 * interface.
 */
public class AsnBerNodeInfoImpl implements AsnBerNodeInfo {

    private final long offset;
    private final AsnTag tag;
    private final AsnBerTagLength length;
    private final long dataOffset;

    /**
     * Constructs a new <code>AsnBerNodeInfoImpl</code> with the specified parameters.
     *
     * @param pnOffset the offset of the tag within the BER stream
     * @param pTag the tag valid at the specified offset
     * @param pLength the encoded length of the value
     * @param pnDataOffset the offset of the value within the BER stream
     * @throws IllegalArgumentException if
     *    <ul>
     *    <li> {@code pTag} or {@code pLength} is {@code null},
     *    <li> {@code pnOffset} is &lt; 0,
     *    <li> {@code pnDataOffset} is &le; {@code pnOffset}.
     *    </ul>
     *
     * @see #getOffset()
     * @see #getDataOffset()
     * @see #getTag()
     * @see #getLength()
     */
    public AsnBerNodeInfoImpl(long pnOffset, AsnTag pTag, AsnBerTagLength pLength, long pnDataOffset) {
        if (pnOffset < 0) {
            throw new IllegalArgumentException("pnOffset must be >= 0 but is " + pnOffset);
        }
        if (pnDataOffset <= pnOffset) {
            throw new IllegalArgumentException("pnDataOffset must be > pnOffset (" + pnOffset + ") but is " + pnDataOffset);
        }
        offset = pnOffset;
        tag = ArgumentTool.nonNullArgument(pTag, "pTag");
        length = ArgumentTool.nonNullArgument(pLength, "pLength");
        dataOffset = pnDataOffset;
    }

    /**
     * Copy-constructor from an existing node.
     *
     * @param pCopy the node to be copied
     *
     * @throws IllegalArgumentException if {@code pCopy} is {@code null}
     */
    public AsnBerNodeInfoImpl(AsnBerNodeInfo pCopy) {
        ArgumentTool.nonNullArgument(pCopy, "pCopy");
        offset = pCopy.getOffset();
        tag = pCopy.getTag();
        length = pCopy.getLength();
        dataOffset = pCopy.getDataOffset();
    }

    @Override
    public final long getOffset() {
        return offset;
    }

    @Override
    public final AsnTag getTag() {
        return tag;
    }

    @Override
    public final AsnBerTagLength getLength() {
        return length;
    }

    @Override
    public final long getDataOffset() {
        return dataOffset;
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
     * This method must be overwritten by derived classes.
     * The method is called from the {@code final} method {@link #equals(Object)}
     * if the object passed in and this object are
     * <ul>
     * <li>not pointer-identical</li>
     * <li>not {@code null} and</li>
     * <li>of the {@linkplain Class#getName() this class}.</li>
     * </ul>
     * So, in this method, {@code pOther} is safely castable to
     * {@code AsnBerNodeInfoImpl}, <code>(AsnBerNodeInfoImpl) pOther</code> must
     * not result in a {@link ClassCastException}.
     *
     * @param pOther the other decoded node in question
     * @return <code>true</code> if {@code pOther} is
     *     semantically equal to this node
     */
    protected boolean isEqual(Object pOther) {
        AsnBerNodeInfoImpl o = (AsnBerNodeInfoImpl) pOther;
        return (offset == o.offset)
                && EqualTool.equals(tag, o.tag)
                && EqualTool.equals(length, o.length)
                && (dataOffset == o.dataOffset);
    }

    @Override
    public final int hashCode() {
        return HashTool.combine(getClass().hashCode(), computeHashCode());
    }

    /**
     * Computes the hash code for this object.
     * <p>
     * This method must be overwritten by derived classes that overwrite
     * the {@link #isEqual(Object)} method to keep the contract of
     * {@link Object#hashCode()}.
     * <p>
     * The class used to build the hash code must be specified in the final
     * {@link #hashCode()} method. Derived classes should use this method
     * to implement their individual {@link #computeHashCode()} methods
     * by combining the hash code they compute for their own member variables
     * with the hash code returned by {@link #computeHashCode()}.
     *
     * @return the computed hash code for this object
     */
    protected int computeHashCode() {
        return HashTool.combine(new int[]{
            HashTool.compute(offset),
            HashTool.compute(tag),
            HashTool.compute(length),
            HashTool.compute(dataOffset),
        });
    }

    @Override
    public String toString() {
        return "pos=" + offset + ", tag=" + tag + ", len=" + length;
    }

}
