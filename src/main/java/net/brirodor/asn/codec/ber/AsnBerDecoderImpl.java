/*
 * Decodes BER input into values by recursive descent and reports each element to the context's
 * listeners as begin, value and end events. readOnePDU calls decodeNode with no parent bound.
 * decodeNode reads a tag and a length and asks the value factory for a value. It then either reads
 * a simple value's bytes or recurses into children until the definite length is used up or an
 * end-of-contents element appears. The context tracks open constructed elements through push and
 * pop, and skipRestOfPDU uses the outermost one it recorded to jump past unread bytes. When a
 * child's length overruns its parent, context flags decide whether decoding throws, truncates the
 * length or only warns.
 */
package net.brirodor.asn.codec.ber;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnInternalException;
import net.brirodor.asn.AsnSyntax;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTags;
import net.brirodor.asn.codec.AsnDecoderBase;
import net.brirodor.asn.codec.AsnDecodingContext;
import net.brirodor.asn.codec.AsnValueFactory;
import net.brirodor.asn.value.AsnSimpleValueBase;
import net.brirodor.asn.value.AsnValueBase;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/**
 * Default implementation of the BER {@linkplain AsnBerDecoder decoder} class.
 * <p>
 * The decoder can be used for any {@linkplain AsnSyntax ASN.1 syntax} and
 * {@linkplain AsnValueFactory value factory}, but works
 * with {@linkplain #castContext(AsnDecodingContext) contexts of this type only}.
 */
public final class AsnBerDecoderImpl extends AsnDecoderBase {

    private static final Logger log = Logger.getLogger(AsnBerDecoderImpl.class);

    /**
     * Zero definite length; together with the END_OF_INDEFINITE_LENGTH_CONTENT tag, a match
     * through equals marks an end-of-contents element.
     */
    private static final AsnBerTagLength endOfContentLength = new AsnBerTagLengthImpl(true, 0);

    public AsnBerDecoderImpl() {
    }

    public AsnBerDecoderImpl(AsnValueFactory pFactory) {
        super(pFactory);
    }

    public AsnBerDecoderImpl(AsnSyntax pSyntax) {
        super(pSyntax);
    }

    public AsnBerDecoderImpl(AsnSyntax pSyntax, AsnValueFactory pFactory) {
        super(pSyntax, pFactory);
    }

    /**
     * Unlike doCreateContext, rejects a null stream with IllegalArgumentException before wrapping
     * it.
     */
    public final AsnBerDecodingContext createBerContext(InputStream pAsnInput) {
        return new AsnBerDecodingContextImpl(this, new AsnBerInputStream(ArgumentTool.nonNullArgument(pAsnInput, "pAsnInput")));
    }

    @Override
    protected final AsnDecodingContext doCreateContext(InputStream pInput) {
        return new AsnBerDecodingContextImpl(this, new AsnBerInputStream(pInput));
    }

    @Override
    protected final boolean doCheckMoreDataAvailable(AsnDecodingContext pContext) throws AsnException, IOException {
        // Works only with contexts of this class; castContext throws AsnInternalException for any
        // other type.
        return castContext(pContext).getInput().hasMoreDataAvailable();
    }

    private AsnBerDecodingContextImpl castContext(AsnDecodingContext pContext) throws AsnInternalException {
        if (pContext instanceof AsnBerDecodingContextImpl) return (AsnBerDecodingContextImpl) pContext;
        throw new AsnInternalException("invalid context type: " + pContext.getClass().getName());
    }

    @Override
    protected final void readOnePDU(AsnDecodingContext pContext) throws AsnException, IOException {
        AsnBerDecodingContextImpl berCtx = castContext(pContext);
        // An end offset of 0 means the top-level element has no parent bound, and false means an
        // end-of-contents element is not accepted at the top level.
        decodeNode(berCtx.getInput(), berCtx, 0, false);
    }

    @Override
    protected final void skipRestOfPDU(AsnDecodingContext pContext) throws AsnException, IOException {
        AsnBerDecodingContextImpl berCtx = castContext(pContext);
        AsnBerNodeInfo lastPDUInfo = berCtx.getLastPDUInfo();
        if (lastPDUInfo != null) {
            AsnBerInputStream input = berCtx.getInput();
            long position = input.getCurrentPosition();
            // The expected end is the data offset plus the declared length. Example: data offset
            // 102 and length 50 give 152; if decoding stopped at 130, 22 bytes are skipped. Only
            // constructed outermost elements are recorded by the context's push, so this may
            // describe an earlier PDU; its end is then not ahead of the current position, and
            // nothing is skipped.
            long expectedPosition = lastPDUInfo.getDataOffset() + lastPDUInfo.getLength().getTagLength().longValue();
            // Only skips forward; if decoding already reached or passed the expected end, nothing
            // happens.
            if (expectedPosition > input.getCurrentPosition()) {
                long count = expectedPosition - position;
                if (log.isDebugEnabled()) log.debug("skipping " + count + " bytes after pos " + position +
                    " (pdu started at offset " + lastPDUInfo.getOffset() + " and reports a length of " +
                    lastPDUInfo.getLength() + " bytes) -> next pdu starts at offset " + (position+count));
                input.skipData(count);
            }
        }
    }

    /**
     * pnEndOfPDU is the end offset of the enclosing definite-length content, and 0 means
     * unbounded. Returns true only for an end-of-contents element read while pbCheckEndOfContent
     * is set, which is how the indefinite-length loop knows to stop.
     */
    private boolean decodeNode(AsnBerInputStream pInput, AsnBerDecodingContext pContext,
            long pnEndOfPDU, boolean pbCheckEndOfContent) throws AsnException, IOException {
        boolean bHasEndOfPDU = pnEndOfPDU > 0;
        long nTagStartOffset = pInput.getCurrentPosition();
        AsnTag tag = pInput.readNextTag();
        AsnBerTagLength lengthSpec = pInput.readTagLength();
        long nDataOffset = pInput.getCurrentPosition();
        // The header alone can overrun the parent: with the parent ending at 110, a two-byte
        // header starting at 109 gives a data offset of 111, which throws whatever the fail-fast
        // setting is.
        if (bHasEndOfPDU && nDataOffset > pnEndOfPDU) {
            throw new AsnBerException(nDataOffset,
                    "inconsistent length: child tag and length already exceeded the maximum length allowed by the parent by "
                            + (nDataOffset - pnEndOfPDU) + " bytes (reached offset " + nDataOffset +
                            " while the parents content ends at " + pnEndOfPDU + ")");
        }
        // The value is created before its tag is set, so setTag's IllegalArgumentException is
        // reported as an AsnBerException at the tag's start offset.
        AsnValueBase val = getValueFactory().createValue(pContext, tag);
        try {
            val.setTag(tag);
        } catch (IllegalArgumentException ex) {
            throw new AsnBerException(nTagStartOffset, "invalid tag '" + tag + "' for value '" + val + "': " + ex.getMessage());
        }
        AsnBerNodeImpl node = new AsnBerNodeImpl(nTagStartOffset, tag, lengthSpec, nDataOffset, val);
        // test if the tag is an end-of-content tag
        if (pbCheckEndOfContent && lengthSpec.equals(endOfContentLength)
                && tag.equals(AsnTags.END_OF_INDEFINITE_LENGTH_CONTENT)) {
            // End-of-contents elements get begin and end events only when the context listens for
            // them; they never get a value event and are never pushed.
            if (pContext.isListeningToEndOfContentTags()) {
                // do the normal event notifications
                pContext.fireTagBegin(node);
                pContext.incrementChildIndex();
                pContext.fireTagEnd(node, null);
            }
            // signal end-of-contents to the caller
            return true;
        }
        // do the normal event notifications
        pContext.fireTagBegin(node);
        pContext.incrementChildIndex();
        // Holds the failure passed to tagEnd in the finally block. Only AsnException and
        // IOException are recorded, so any other exception reaches tagEnd as null.
        Exception excSaved = null;
        try {
            // A value of simple type is read as a simple value even under a constructed tag; only
            // a primitive tag with indefinite length is rejected.
            if (tag.isPrimitive() || val.getType().isSimple()) { // tag primitive or value simple?
                // decode simple value
                boolean bIndefiniteLength = lengthSpec.isIndefinite();
                if (bIndefiniteLength) {
                    if (tag.isPrimitive()) {
                        // only constructed tags may be encoded with an indefinite length
                        throw new AsnBerException(nDataOffset, "primitive values cannot be encoded with an indefinite length");
                    }
                }
                if (!(val instanceof AsnSimpleValueBase)) {
                    throw new AsnBerException(nDataOffset, "simple value is no derivation of AsnSimpleValueBase: " + val.getClass().getName());
                }
                // decode to java primitives
                long nDefiniteTagLength = bIndefiniteLength ? 0
                        : getCheckedTagLength(pContext, lengthSpec, nDataOffset, pnEndOfPDU, true);
                // Passes 0 for a constructed tag with indefinite length, and otherwise the checked
                // definite length, which may have been truncated to the parent's end.
                pInput.readSimpleValue((AsnSimpleValueBase) val, nDefiniteTagLength);
                // process decoded value
                pContext.fireTagValue(node);
            } else {
                // decode embedded values ("constructed")
                pContext.push(node);
                // The node was pushed before its children are decoded, so they see it as open; the
                // pop in finally keeps the context stack balanced when a child throws.
                try {
                    if (lengthSpec.isIndefinite()) {
                        // search for terminating end-of-content tag
                        boolean bEndOfContent = false;
                        try {
                            do {
                                // Children of an indefinite-length element inherit the outer bound
                                // rather than getting one of their own.
                                bEndOfContent = decodeNode(pInput, pContext, pnEndOfPDU, true);
                            } while (!bEndOfContent);
                        } catch (EOFException ex) {
                            // the end-of-content marker is not detected -> map to another exception type
                            if (!bEndOfContent) {
                                // End of stream before the end-of-contents element becomes an
                                // AsnBerException at the current position.
                                throw new AsnBerException(pInput.getCurrentPosition(), "missing end-of-contents tag: " +
                                        ex.getMessage());
                            }
                            // otherwise continue with the EOFException
                            throw ex;
                        }
                    } else {
                        // length is a definite value -> determine checked data end
                        long nDefiniteTagLength = getCheckedTagLength(pContext, lengthSpec, nDataOffset, pnEndOfPDU, false);
                        // A constructed element with definite length 0 has no children to read.
                        if (nDefiniteTagLength > 0) {
                            // decode children until the end of the data range is reached
                            long nDataEnd = nDataOffset + nDefiniteTagLength;
                            // Each child gets nDataEnd as its bound. Example: data offset 10 and
                            // length 6 give nDataEnd 16, and children are read while the position
                            // is below 16. A kept overrunning child can carry the position past
                            // 16, which also ends the loop.
                            while (pInput.getCurrentPosition() < nDataEnd) {
                                decodeNode(pInput, pContext, nDataEnd, false);
                            }
                        }
                    }
                } finally {
                    pContext.pop();
                }
            }
        } catch (AsnException ex) {
            excSaved = ex;
            throw ex;
        } catch (IOException ex) {
            excSaved = ex;
            throw ex;
        } finally {
            // fire end-of-tag event even in case of errors
            pContext.fireTagEnd(node, excSaved);
        }
        // False tells a caller in the indefinite-length loop that a regular element, not an end
        // marker, was decoded.
        return false;
    }

    /**
     * Lengths above 63 bits are rejected. A length that overruns a bounded parent throws in
     * fail-fast mode, is clamped when truncation is on, and is otherwise kept with a warning.
     * Example: data offset 20, length 30 and parent end 40 give 50 > 40, so truncation returns 20.
     */
    private long getCheckedTagLength(AsnBerDecodingContext pContext,
            AsnBerTagLength pSpec, long pnDataOffset, long pnEndOfPDU,
            boolean pbPrimitive) throws AsnException {
        if (pSpec.isIndefinite()) throw new AsnInternalException("cannot get checked tag length from an indefinite spec");
        Number nTagLength = pSpec.getTagLength();
        // limit tag length to data types supported by java
        if (nTagLength instanceof BigInteger && ((BigInteger) nTagLength).bitLength() > 63) {
            throw new AsnBerException(pnDataOffset, "tag too large: " + nTagLength + " bytes");
        }
        // After the bit-length check, longValue is exact for an Integer, a Long or a BigInteger.
        long nDefiniteTagLength = nTagLength.longValue();
        if (pnEndOfPDU > 0 && (pnDataOffset + nDefiniteTagLength > pnEndOfPDU)) {
            String txtInconsistentLength = "inconsistent length: "
                    + (pbPrimitive ? "primitive" : "constructed")
                    + " child contents would exceed the maximum length allowed by the parent: "
                    + nDefiniteTagLength + " bytes need still to be read, but only "
                    + (pnEndOfPDU - pnDataOffset) + " bytes are left for this item "
                    + "(would read up to " + (pnDataOffset + nDefiniteTagLength)
                    + " while the parent ends at " + pnEndOfPDU + ")";
            if (pContext.isFailFast()) {
                throw new AsnBerException(pnDataOffset, txtInconsistentLength);
            }
            if (pContext.isTruncateChildLength()) {
                log.warn(txtInconsistentLength + " -> truncated");
                nDefiniteTagLength = pnEndOfPDU - pnDataOffset;
            } else {
                log.warn(txtInconsistentLength + " -> kept");
            }
        }
        return nDefiniteTagLength;
    }

}
