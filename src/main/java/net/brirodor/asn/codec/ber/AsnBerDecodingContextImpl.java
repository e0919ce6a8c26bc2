/*
 * Holds the per-stream state of one BER decoding run: the wrapped input, option flags, the stack
 * of open constructed nodes, the last outermost node and the listeners. The decoder pushes and
 * pops around each constructed element and calls the fire methods for every element. push records
 * a node as lastPDUInfo when no other node is open, which is what skipRestOfPDU reads. The float
 * and real-encoding options live on the input stream rather than in this object.
 */
package net.brirodor.asn.codec.ber;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.codec.AsnDecodingContextBase;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ReadOnlyStack;
import net.brirodor.util.ShieldableArrayList;
import net.brirodor.util.ShieldableStack;

/**
 * Internal implementation of the
 * {@linkplain AsnBerDecodingContext BER decoding context}.
 */
public final class AsnBerDecodingContextImpl extends AsnDecodingContextBase implements AsnBerDecodingContext {

    private final AsnBerInputStream input;
    /**
     * Defaults to false, so end-of-contents elements produce no events unless enabled.
     */
    private boolean listeningToEndOfContentTags;
    /**
     * Defaults to true, but fail-fast is checked first in getCheckedTagLength, so this only
     * matters when fail-fast is off.
     */
    private boolean truncateChildLength = true;
    /**
     * Null until the first push, and kept after pop so it can be read once the PDU is finished.
     */
    private AsnBerNodeInfo lastPDUInfo;
    private final ShieldableStack<AsnBerNode> openTagNodes = new ShieldableStack<>();
    private final ShieldableArrayList<AsnBerDecodingListener> decodingListeners = new ShieldableArrayList<>();

    /**
     * Constructs a new <code>AsnBerDecodingContextImpl</code> for the given
     * decoder and input stream.
     *
     * @param pDecoder the decoder
     * @param pInput the reader for the ASN.1 BER stream
     *
     * @throws IllegalArgumentException if {@code pInput} is {@code null}
     */
    AsnBerDecodingContextImpl(AsnBerDecoderImpl pDecoder, AsnBerInputStream pInput) {
        super(pDecoder);
        // This check also covers contexts made through doCreateContext, which skips the
        // decoder-side null check.
        input = ArgumentTool.nonNullArgument(pInput, "pInput");
    }

    @Override
    public final boolean isListeningToEndOfContentTags() {
        return listeningToEndOfContentTags;
    }

    @Override
    public final void setListeningToEndOfContentTags(boolean pbListeningToEndOfContentTags) {
        listeningToEndOfContentTags = pbListeningToEndOfContentTags;
    }

    @Override
    public final boolean isTruncateChildLength() {
        return truncateChildLength;
    }

    @Override
    public final void setTruncateChildLength(boolean pbTruncateChildLength) {
        truncateChildLength = pbTruncateChildLength;
    }

    @Override
    public final boolean isDecodeToFloatIfPossible() {
        // Delegates to the input, so the setting belongs to the stream this context wraps.
        return input.isDecodeToFloatIfPossible();
    }

    @Override
    public final void setDecodeToFloatIfPossible(boolean pbDecodeToFloatIfPossible) {
        input.setDecodeToFloatIfPossible(pbDecodeToFloatIfPossible);
    }

    @Override
    public final boolean isKeepOriginalRealEncoding() {
        return input.isKeepOriginalRealEncoding();
    }

    @Override
    public final void setKeepOriginalRealEncoding(boolean pbKeepOriginalRealEncoding) {
        input.setKeepOriginalRealEncoding(pbKeepOriginalRealEncoding);
    }

    @Override
    public final long getCurrentDecodingPosition() {
        return input.getCurrentPosition();
    }

    @Override
    public final AsnBerInputStream getInput() {
        return input;
    }

    @Override
    public final AsnBerNodeInfo getLastPDUInfo() {
        return lastPDUInfo;
    }

    @Override
    public final ReadOnlyStack<AsnBerNode> getOpenTagNodes() {
        return openTagNodes;
    }

    @Override
    public final void push(AsnBerNode pNode) {
        // The size is tested before pushing, so only a node opened with nothing else open becomes
        // lastPDUInfo.
        if (openTagNodes.size() == 0) {
            lastPDUInfo = pNode;
        }
        // The base class's tag context and openTagNodes are pushed together here, and pop undoes
        // both.
        super.pushContext(pNode.getTag());
        openTagNodes.push(pNode);
    }

    @Override
    public final void pop() throws AsnException {
        super.popContext();
        openTagNodes.pop();
    }

    @Override
    public final void addDecodingListener(AsnBerDecodingListener pListener) {
        // Null and duplicate listeners are ignored, so each listener receives each event once, in
        // list order.
        if (pListener != null && !decodingListeners.contains(pListener)) {
            decodingListeners.add(pListener);
        }
    }

    @Override
    public final ReadOnlyCollection<AsnBerDecodingListener> getDecodingListeners() {
        return decodingListeners;
    }

    @Override
    public final void removeDecodingListener(AsnBerDecodingListener pListener) {
        // Removing null or an unregistered listener does nothing.
        if (pListener != null && decodingListeners.contains(pListener)) {
            decodingListeners.remove(pListener);
        }
    }

    @Override
    public final void fireTagBegin(AsnBerNode pNode) {
        ArgumentTool.nonNullArgument(pNode, "pNode");
        // Each listener gets this context as its info; an exception from a listener stops the
        // loop, so later listeners miss that event.
        for (AsnBerDecodingListener listener : decodingListeners) {
            listener.tagBegin(this, pNode);
        }
    }

    @Override
    public final void fireTagValue(AsnBerNode pNode) {
        ArgumentTool.nonNullArgument(pNode, "pNode");
        for (AsnBerDecodingListener listener : decodingListeners) {
            listener.tagValue(this, pNode);
        }
    }

    @Override
    public final void fireTagEnd(AsnBerNode pNode, Exception pException) {
        ArgumentTool.nonNullArgument(pNode, "pNode");
        for (AsnBerDecodingListener listener : decodingListeners) {
            listener.tagEnd(this, pNode, pException);
        }
    }

}
