package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * Default implementation of the BER {@linkplain AsnBerNode node} class.
 */
public class AsnBerNodeImpl extends AsnBerNodeInfoImpl implements AsnBerNode {

    private final AsnValue value;

    /**
     * Constructs a new <code>AsnBerNodeImpl</code> with the specified parameters.
     *
     * @param pnOffset the offset of the tag within the BER stream
     * @param pTag the tag valid at the specified offset
     * @param pLength the encoded length of the value
     * @param pnDataOffset the offset of the value within the BER stream
     * @param pValue a prepared value object
     * @throws IllegalArgumentException if
     *    <ul>
     *    <li> {@code pTag}, {@code pLength} or {@code pValue} is {@code null},
     *    <li> {@code pnOffset} is &lt; 0,
     *    <li> {@code pnDataOffset} is &le; {@code pnOffset}
     *    </ul>
     *
     * @see #getOffset()
     * @see #getDataOffset()
     * @see #getTag()
     * @see #getLength()
     * @see #getValue()
     */
    public AsnBerNodeImpl(long pnOffset, AsnTag pTag, AsnBerTagLength pLength, long pnDataOffset, AsnValue pValue) {
        super(pnOffset, pTag, pLength, pnDataOffset);
        value = ArgumentTool.nonNullArgument(pValue, "pValue");
    }

    /**
     * Copy-constructor from an existing node.
     *
     * @param pCopy the node to be copied
     *
     * @throws IllegalArgumentException if {@code pCopy} is {@code null}
     */
    public AsnBerNodeImpl(AsnBerNode pCopy) {
        super(pCopy);
        value = pCopy.getValue();
    }

    @Override
    public final AsnValue getValue() {
        return value;
    }

    @Override
    protected boolean isEqual(Object pOther) {
        AsnBerNodeImpl o = (AsnBerNodeImpl) pOther;
        return super.isEqual(pOther) && EqualTool.equals(value, o.value);
    }

    @Override
    protected int computeHashCode() {
        return HashTool.combine(super.computeHashCode(), HashTool.compute(value));
    }

    @Override
    public String toString() {
        return super.toString() + ", val=" + value;
    }

}
