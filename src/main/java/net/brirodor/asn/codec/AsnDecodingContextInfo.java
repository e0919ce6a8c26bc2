package net.brirodor.asn.codec;

import net.brirodor.asn.AsnTag;
import net.brirodor.util.ReadOnlyStack;

/**
 * The read-only view of a decoding context, as seen by value factories and decoding listeners.
 */
public interface AsnDecodingContextInfo {

    /**
     * @return whether decoding stops at the first inconsistency found.
     */
    boolean isFailFast();

    /**
     * @return whether the rest of a PDU is skipped after a failure, so the next PDU can be read.
     */
    boolean isSkipRestOfPDUInCaseOfFailure();

    /**
     * @return whether the decoder is at PDU level, i.e. no tag is open.
     */
    boolean isPDU();

    /**
     * @return the tags of the constructed values being decoded, the innermost on top.
     */
    ReadOnlyStack<AsnTag> getOpenTags();

    /**
     * @return the tag numbers of the open tags joined by dots, e.g. "16.4".
     */
    String getContextDescriptor();

    /**
     * @return the number of children already read within the innermost open tag.
     */
    int getCurrentChildIndex();

}
