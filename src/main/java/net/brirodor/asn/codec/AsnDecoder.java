package net.brirodor.asn.codec;

import java.io.IOException;
import java.io.InputStream;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnSyntax;

/**
 * A decoder that reads ASN.1 values (PDUs) of a data format from an input stream.
 * <p>
 * All state of one decoding run is kept in a {@link AsnDecodingContext context} created by the decoder.
 */
public interface AsnDecoder {

    /**
     * @return the syntax interpreted by this decoder.
     */
    AsnSyntax getSyntax();

    /**
     * @return the factory creating the values for the tags read.
     */
    AsnValueFactory getValueFactory();

    /**
     * Creates a new decoding context reading from the given input.
     *
     * @param pAsnInput the content to be processed.
     * @return the new context, owned by this decoder.
     * @throws AsnException in case of a problem with the ASN.1 content.
     * @throws IOException  in case of any I/O problem.
     */
    AsnDecodingContext createContext(InputStream pAsnInput) throws AsnException, IOException;

    /**
     * @param pContext a context created by this decoder.
     * @return whether the input holds more data after the current position.
     * @throws AsnException in case of problems with the ASN.1 content.
     * @throws IOException  in case of a low level problem.
     */
    boolean hasMoreDataAvailable(AsnDecodingContext pContext) throws AsnException, IOException;

    /**
     * Reads the next PDU from the context's input.
     *
     * @param pContext a context created by this decoder.
     * @throws AsnException in case of problems with the ASN.1 content.
     * @throws IOException  in case of a low level problem.
     */
    void readNextPDU(AsnDecodingContext pContext) throws AsnException, IOException;

}
