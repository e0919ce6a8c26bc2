package net.brirodor.asn.codec;

/**
 * The status of one decoding run, owned by the decoder that created it.
 */
public interface AsnDecodingContext extends AsnDecodingContextInfo {

    /**
     * @return the decoder that created this context.
     */
    AsnDecoder getOwner();

    void setFailFast(boolean pFailFast);

    void setSkipRestOfPDUInCaseOfFailure(boolean pSkipRestOfPDUInCaseOfFailure);

    /**
     * Counts one more child read within the innermost open tag.
     */
    void incrementChildIndex();

    /**
     * Resets the child count of the innermost open tag to zero.
     */
    void resetChildIndex();

}
