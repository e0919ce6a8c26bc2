package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnTag;

/**
 * Where and how a tag was found in a BER stream.
 */
public interface AsnBerNodeInfo {

    /**
     * @return the offset of the tag within the BER stream
     */
    long getOffset();

    /**
     * @return the tag read
     */
    AsnTag getTag();

    /**
     * @return the encoded length of the value
     */
    AsnBerTagLength getLength();

    /**
     * @return the offset of the value's content within the BER stream
     */
    long getDataOffset();

}
