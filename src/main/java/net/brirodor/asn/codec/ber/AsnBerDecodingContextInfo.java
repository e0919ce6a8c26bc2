package net.brirodor.asn.codec.ber;

import net.brirodor.asn.codec.AsnDecodingContextInfo;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ReadOnlyStack;

/**
 * The read-only view of a BER decoding context.
 */
public interface AsnBerDecodingContextInfo extends AsnDecodingContextInfo {

    /**
     * @return whether listeners are told about end-of-contents tags
     */
    boolean isListeningToEndOfContentTags();

    /**
     * @return whether a child longer than its parent is cut to the parent's end
     *     (when not failing fast)
     */
    boolean isTruncateChildLength();

    /**
     * @return whether a REAL that a Float holds without loss is decoded as Float
     */
    boolean isDecodeToFloatIfPossible();

    /**
     * @return whether the content octets of a REAL are kept with its value
     */
    boolean isKeepOriginalRealEncoding();

    /**
     * @return the current byte offset within the input
     */
    long getCurrentDecodingPosition();

    /**
     * @return the outermost node of the PDU read last, or {@code null}
     */
    AsnBerNodeInfo getLastPDUInfo();

    /**
     * @return the nodes of the constructed values being decoded, the innermost on top
     */
    ReadOnlyStack<AsnBerNode> getOpenTagNodes();

    /**
     * @return the registered listeners, in order of registration
     */
    ReadOnlyCollection<AsnBerDecodingListener> getDecodingListeners();

}
