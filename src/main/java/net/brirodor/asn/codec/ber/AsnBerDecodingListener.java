package net.brirodor.asn.codec.ber;

/**
 * Receives the events of a BER decoding run, one node after the other in input order.
 */
public interface AsnBerDecodingListener {

    /**
     * A tag and its length have been read; the node's value is not filled yet.
     *
     * @param pContextInfo the decoding context
     * @param pNode the node just begun
     */
    void tagBegin(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode);

    /**
     * The value of a simple node has been read.
     *
     * @param pContextInfo the decoding context
     * @param pNode the node holding the value
     */
    void tagValue(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode);

    /**
     * The node is complete, or decoding it failed.
     *
     * @param pContextInfo the decoding context
     * @param pNode the node just ended
     * @param pException the failure, or {@code null} on success
     */
    void tagEnd(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode, Exception pException);

}
