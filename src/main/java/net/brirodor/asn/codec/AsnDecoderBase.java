package net.brirodor.asn.codec;

import static net.brirodor.util.ArgumentTool.nonNullArgument;

import java.io.IOException;
import java.io.InputStream;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnInternalException;
import net.brirodor.asn.AsnSyntax;
import net.brirodor.asn.model.AsnSyntaxes;

/**
 * A base class for ASN.1 decoder implementations.
 * <p>
 * This base class takes care of the decoding process. To support decoding of other data formats, it should only
 * require (abstract) methods from this class being overridden.
 */
public abstract class AsnDecoderBase implements AsnDecoder {

    // the details about this implementation
    private final AsnSyntax syntax;
    private final AsnValueFactory valueFactory;

    /**
     * Creates a new ASN.1 decoder assuming the generic syntax and using the default properties and behavior.
     * <p>
     * This constructor uses the {@link AsnValueFactoryBase default value factory} to decode values from the input stream.
     */
    protected AsnDecoderBase() {
        // Delegates to the full constructor so the non-null checks on syntax and factory run in
        // one place only.
        this(AsnSyntaxes.GENERIC, new AsnValueFactoryBase());
    }

    /**
     * Creates a new controlled ASN.1 decoder assuming the generic syntax.
     *
     * @param pValueFactory the factory used to process the values from input stream.
     * @throws IllegalArgumentException in case of an invalid parameter.
     */
    protected AsnDecoderBase(final AsnValueFactory pValueFactory) {
        this(AsnSyntaxes.GENERIC, pValueFactory);
    }

    /**
     * Creates a new simple ASN.1 decoder using the default properties and behavior.
     * <p>
     * This constructor uses the {@link AsnValueFactoryBase default value factory} to decode values from the input stream.
     *
     * @param pSyntax the syntax to be interpreted by this decoder.
     * @throws IllegalArgumentException in case of an invalid parameter.
     */
    protected AsnDecoderBase(final AsnSyntax pSyntax) {
        this(pSyntax, new AsnValueFactoryBase());
    }

    /**
     * Creates a new controlled ASN.1 decoder.
     *
     * @param pSyntax       the syntax to be interpreted by this decoder.
     * @param pValueFactory the factory used to process the values from input stream.
     * @throws IllegalArgumentException in case of an invalid parameter.
     */
    protected AsnDecoderBase(final AsnSyntax pSyntax, final AsnValueFactory pValueFactory) {
        // Both fields are checked here, so getSyntax() and getValueFactory() never return null.
        syntax = nonNullArgument(pSyntax, "pSyntax");
        valueFactory = nonNullArgument(pValueFactory, "pValueFactory");
    }

    @Override
    public final AsnSyntax getSyntax() {
        return syntax;
    }

    @Override
    public final AsnValueFactory getValueFactory() {
        return valueFactory;
    }

    @Override
    public final AsnDecodingContext createContext(final InputStream pAsnInput) throws AsnException, IOException {
        // The input is checked before the subclass hook sees it. The hook's result is then
        // checked, because doCreateContext is subclass code that could break its contract.
        final AsnDecodingContext context = doCreateContext(nonNullArgument(pAsnInput, "pAsnInput"));
        if (context == null) {
            throw new AsnInternalException("failed to create context");
        }
        // Compares by identity. A context made by another decoder instance is rejected, even one
        // of the same class. Every later call can then assume the context holds this decoder's
        // state.
        if (context.getOwner() != this) {
            throw new AsnInternalException("invalid context owner");
        }
        return context;
    }

    /**
     * Creates a new decoding context, i.e. an internal status object to keep track during the decoding process.
     *
     * @param pAsnInput the content to be processed.
     * @return the instance working as a decoding context. Must not return <code>null</code> nor a context with
     * invalid ownership.
     * @throws AsnException in case of a problem with the ASN.1 content.
     * @throws IOException  in case of any I/O problem.
     */
    protected abstract AsnDecodingContext doCreateContext(InputStream pAsnInput) throws AsnException, IOException;

    @Override
    public final boolean hasMoreDataAvailable(final AsnDecodingContext pContext) throws AsnException, IOException {
        // Applies the same ownership rule as createContext. The message tells a null context apart
        // from a foreign one.
        if (pContext == null || pContext.getOwner() != this) {
            throw new AsnInternalException("invalid context: " + (pContext == null ? "null" : "foreign"));
        }
        return doCheckMoreDataAvailable(pContext);
    }

    /**
     * Returns whether the associated input contains more data after the current position.
     *
     * @param pContext the current decoding context, the decoder's internal status.
     * @return <code>true</code> if the decoder may try to read the next PDU or <code>false</code> if the end was
     * reached.
     * @throws AsnException in case of problems with detail ASN encoding.
     * @throws IOException  in case of a low level problem.
     */
    protected abstract boolean doCheckMoreDataAvailable(AsnDecodingContext pContext)
            throws AsnException, IOException;

    @Override
    public final void readNextPDU(final AsnDecodingContext pContext) throws AsnException, IOException {
        if (pContext == null || pContext.getOwner() != this) {
            throw new AsnInternalException("invalid context: " + (pContext == null ? "null" : "foreign"));
        }
        // Whatever readOnePDU throws, the rest of the PDU is skipped first if the context asks for
        // it, and then the failure is rethrown. If skipRestOfPDU throws, that exception propagates
        // and the original failure is not rethrown.
        try {
            readOnePDU(pContext);
        } catch (final AsnException failure) {
            if (pContext.isSkipRestOfPDUInCaseOfFailure()) {
                skipRestOfPDU(pContext);
            }
            throw failure;
        } catch (final IOException failure) {
            if (pContext.isSkipRestOfPDUInCaseOfFailure()) {
                skipRestOfPDU(pContext);
            }
            throw failure;
        } catch (final RuntimeException failure) {
            if (pContext.isSkipRestOfPDUInCaseOfFailure()) {
                skipRestOfPDU(pContext);
            }
            // RuntimeException and Error are wrapped so callers only see the declared AsnException
            // or IOException. The message is null when the cause has none.
            throw new AsnException(failure.getMessage(), failure);
        } catch (final Error failure) {
            if (pContext.isSkipRestOfPDUInCaseOfFailure()) {
                skipRestOfPDU(pContext);
            }
            throw new AsnException(failure.getMessage(), failure);
        }
    }

    /**
     * Reads one PDU from the underlying input.
     *
     * @param pContext the current decoding context, the decoder's internal status.
     * @throws AsnException in case of problems with detail ASN encoding.
     * @throws IOException  in case of a low level problem.
     */
    protected abstract void readOnePDU(AsnDecodingContext pContext) throws AsnException, IOException;

    /**
     * This helper method may be called in case of trouble when reading the next PDU.
     *
     * @param pContext the current decoding context, the decoder's internal status.
     * @throws AsnException in case of a further problem during the recovery attempt.
     * @throws IOException  if something bad happened while skipping bytes.
     */
    protected abstract void skipRestOfPDU(AsnDecodingContext pContext) throws AsnException, IOException;

}
