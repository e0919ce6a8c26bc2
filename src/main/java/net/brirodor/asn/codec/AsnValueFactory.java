package net.brirodor.asn.codec;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.value.AsnValueBase;

/**
 * Creates the value instances a decoder fills from the tags it reads.
 */
public interface AsnValueFactory {

    /**
     * Creates a value instance for the given tag and context.
     *
     * @param pContext the decoding context and other meta data affecting this value.
     * @param pTag     the tag read from the input.
     * @return the new value, never <code>null</code>.
     * @throws AsnException on any problem with ASN.1 feature or structure.
     */
    AsnValueBase createValue(AsnDecodingContextInfo pContext, AsnTag pTag) throws AsnException;

}
