package net.brirodor.asn.codec;

import java.util.ArrayList;
import java.util.List;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnInternalException;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.value.AsnContainerValueBase;
import net.brirodor.asn.value.AsnSimpleValueBase;

/**
 * A base class for ASN.1 encoder implementations.
 * <p>
 * This base class takes care of the encoding process. To support encoding to other data formats, it should only
 * require (abstract) methods from this class being overridden.
 */
public abstract class AsnEncoderBase implements AsnEncoder {

    // the details about this implementation
    private boolean encodeToFloatIfPossible;

    /**
     * Creates a new ASN.1 encoder using the default properties.
     */
    protected AsnEncoderBase() {
        // nothing to do
    }

    @Override
    public final boolean isEncodeToFloatIfPossible() {
        return encodeToFloatIfPossible;
    }

    @Override
    public final void setEncodeToFloatIfPossible(final boolean pEncodeToFloatIfPossible) {
        encodeToFloatIfPossible = pEncodeToFloatIfPossible;
    }

    @Override
    public final byte[] encode(final AsnValue pValue) throws AsnException {
        // Chunks are collected first. The total is known only after the whole tree is encoded, and
        // only then is a single array allocated.
        final List<byte[]> result = new ArrayList<>();
        final int recordedSize = encodeInto(pValue, result);
        // Summed as a long so chunks totalling more than Integer.MAX_VALUE bytes cannot wrap
        // around.
        long actualSize = 0L;
        for (final byte[] chunk : result) {
            actualSize += chunk.length;
        }
        // The size limit is checked before the comparison with the int count, and before the cast
        // below, which therefore cannot truncate.
        if (actualSize > Integer.MAX_VALUE) {
            throw new AsnException("complete encoding got larger than can be represented in a java byte[]: " + actualSize);
        } else if (actualSize != recordedSize) {
            throw new AsnInternalException("recorded length " + recordedSize + " differs from the actually allocated byte[] content length " + actualSize);
        }
        // Running offset. After the loop it equals actualSize, so the array is filled exactly.
        int allocatedStart = 0;
        final byte[] resultValue = new byte[(int) actualSize];
        for (final byte[] chunk : result) {
            System.arraycopy(chunk, 0, resultValue, allocatedStart, chunk.length);
            allocatedStart += chunk.length;
        }
        return resultValue;
    }

    /**
     * Encodes a value to a list of byte arrays and returns the number of bytes encoded by this action.
     * <p>
     * The number of bytes encoded may be required for encoding definite length encoding.
     *
     * @param pValue  the value to be encoded.
     * @param pResult the results where to add the contents of the encoded input. The op must add all resulting bytes
     *                to this list.
     * @return the number of bytes this action encoded.
     * @throws AsnException in case of general encoding problems.
     */
    protected final int encodeInto(final AsnValue pValue, final List<byte[]> pResult) throws AsnException {
        // Dispatches on the value kind. Null fails both instanceof tests, so it is caught after
        // them. Any other AsnValue implementation is rejected.
        if (pValue instanceof AsnSimpleValueBase) {
            return encodeSimpleValue((AsnSimpleValueBase) pValue, pResult);
        } else if (pValue instanceof AsnContainerValueBase) {
            return encodeContainerValue((AsnContainerValueBase) pValue, pResult);
        } else if (pValue == null) {
            throw new AsnInternalException("cannot encode null");
        } else {
            throw new AsnInternalException("unsupported value kind: " + pValue.getClass().getName());
        }
    }

    /**
     * Encodes a container value to a list of byte arrays and returns the number of bytes encoded by this action.
     * <p>
     * The number of bytes encoded may be required for encoding definite length encoding.
     *
     * @param pValue  the container value to be encoded.
     * @param pResult the results where to add the contents of the encoded input. The op must add all resulting bytes
     *                to this list.
     * @return the number of bytes this action encoded.
     * @throws AsnException in case of general encoding problems.
     */
    protected abstract int encodeContainerValue(final AsnContainerValueBase pValue, final List<byte[]> pResult)
            throws AsnException;

    /**
     * Encodes a simple value to a list of byte arrays and returns the number of bytes encoded by this action.
     * <p>
     * The number of bytes encoded may be required for encoding definite length encoding.
     *
     * @param pValue  the simple value to be encoded.
     * @param pResult the results where to add the contents of the encoded input. The op must add all resulting bytes
     *                to this list.
     * @return the number of bytes this action encoded.
     * @throws AsnException in case of general encoding problems.
     */
    protected abstract int encodeSimpleValue(final AsnSimpleValueBase pValue, final List<byte[]> pResult)
            throws AsnException;

}
