package net.brirodor.asn.codec;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnValue;

/**
 * An encoder that turns an ASN.1 value tree into bytes of its data format.
 */
public interface AsnEncoder {

    /**
     * @return {@code true} if a REAL held as Double is written from its Float value when the Float holds it without
     *         loss.
     */
    boolean isEncodeToFloatIfPossible();

    void setEncodeToFloatIfPossible(boolean pEncodeToFloatIfPossible);

    /**
     * Encodes the value with all its contents.
     *
     * @param pValue the value to be encoded.
     * @return the encoded bytes.
     * @throws AsnException in case the value cannot be encoded.
     */
    byte[] encode(AsnValue pValue) throws AsnException;

}
