package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnException;

/**
 * A failure to decode BER data, with the byte offset where it was found.
 */
public class AsnBerException extends AsnException {

    private static final long serialVersionUID = 1L;

    /**
     * @param pnOffset the byte offset within the BER stream
     * @param pMessage the description of the problem
     */
    public AsnBerException(long pnOffset, String pMessage) {
        super("at offset " + pnOffset + ": " + pMessage);
    }

}
