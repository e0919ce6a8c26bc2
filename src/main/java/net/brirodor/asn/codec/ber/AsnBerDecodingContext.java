package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.codec.AsnDecodingContext;

/**
 * The status of one BER decoding run.
 */
public interface AsnBerDecodingContext extends AsnDecodingContext, AsnBerDecodingContextInfo {

    void setListeningToEndOfContentTags(boolean pbListeningToEndOfContentTags);

    void setTruncateChildLength(boolean pbTruncateChildLength);

    void setDecodeToFloatIfPossible(boolean pbDecodeToFloatIfPossible);

    void setKeepOriginalRealEncoding(boolean pbKeepOriginalRealEncoding);

    /**
     * @return the reader of the BER input
     */
    AsnBerInputStream getInput();

    /**
     * Opens the given constructed node.
     *
     * @param pNode the node whose children are read next
     */
    void push(AsnBerNode pNode);

    /**
     * Closes the innermost open node.
     *
     * @throws AsnException if no node is open
     */
    void pop() throws AsnException;

    void addDecodingListener(AsnBerDecodingListener pListener);

    void removeDecodingListener(AsnBerDecodingListener pListener);

    void fireTagBegin(AsnBerNode pNode);

    void fireTagValue(AsnBerNode pNode);

    void fireTagEnd(AsnBerNode pNode, Exception pException);

}
