package net.brirodor.asn.codec;

import static net.brirodor.util.ArgumentTool.nonNullArgument;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnInternalException;
import net.brirodor.asn.AsnTag;
import net.brirodor.util.ReadOnlyStack;
import net.brirodor.util.ShieldableStack;

/**
 * A default implementation for the decoding context used during parsing an ASN.1 input.
 * <p>
 * This implementation is <em>not thread-safe</em>. Any parallel access to the very same instance may provide unpredictable behavior.
 */
public class AsnDecodingContextBase implements AsnDecodingContext {

    /**
     * Joins the tag numbers of open tags into the descriptor. If the tag numbers print as 16 and
     * 4, two nested pushes give "16.4".
     */
    private static final String pathSeparator = ".";

    // basic information
    private final AsnDecoder owner;

    // configuration values
    private boolean failFast = true;
    /**
     * Both options default to true: stop at the first problem, and skip the rest of a PDU that
     * failed.
     */
    private boolean skipRestOfPDUInCaseOfFailure = true;

    // status information
    private final ShieldableStack<AsnTag> openTags = new ShieldableStack<>();
    private final ShieldableStack<Integer> childIndexStack = new ShieldableStack<>();
    /**
     * Position of the current child within the innermost open tag. It is saved on push and
     * restored on pop.
     */
    private int currentChildIndex;

    // context descriptor
    private final StringBuilder contextDescriptorBuilder = new StringBuilder();
    /**
     * Cached descriptor string. Null means stale; push and pop reset it.
     */
    private String contextDescriptor;

    /**
     * Creates a new context instance that is owned by the given decoder.
     *
     * @param pOwner the creator of this context.
     * @throws IllegalArgumentException if an illegal argument is passed.
     */
    public AsnDecodingContextBase(final AsnDecoder pOwner) {
        owner = nonNullArgument(pOwner, "pOwner");
    }

    @Override
    public final AsnDecoder getOwner() {
        return owner;
    }

    @Override
    public final boolean isFailFast() {
        return failFast;
    }

    @Override
    public final void setFailFast(final boolean pFailFast) {
        failFast = pFailFast;
    }

    @Override
    public final boolean isSkipRestOfPDUInCaseOfFailure() {
        return skipRestOfPDUInCaseOfFailure;
    }

    @Override
    public final void setSkipRestOfPDUInCaseOfFailure(final boolean pSkipRestOfPDUInCaseOfFailure) {
        skipRestOfPDUInCaseOfFailure = pSkipRestOfPDUInCaseOfFailure;
    }

    @Override
    public final boolean isPDU() {
        // Decoding is at PDU level exactly when no tag is open.
        return (openTags.isEmpty());
    }

    @Override
    public final ReadOnlyStack<AsnTag> getOpenTags() {
        return openTags;
    }

    @Override
    public final String getContextDescriptor() {
        // Rebuilt only after a push or pop has changed the builder.
        if (contextDescriptor == null) {
            contextDescriptor = contextDescriptorBuilder.toString();
        }
        return contextDescriptor;
    }

    @Override
    public final int getCurrentChildIndex() {
        return currentChildIndex;
    }

    @Override
    public final void incrementChildIndex() {
        ++currentChildIndex;
    }

    @Override
    public final void resetChildIndex() {
        currentChildIndex = 0;
    }

    /**
     * Adds the given context as a new layer on the decoder's context stack.
     *
     * @param pContextTag the context to be added.
     */
    protected final void pushContext(final AsnTag pContextTag) {
        openTags.push(nonNullArgument(pContextTag, "pContextTag"));
        // The parent's index is saved before the reset, so popContext can restore it. Both stacks
        // always grow and shrink together.
        childIndexStack.push(currentChildIndex);
        currentChildIndex = 0;
        // No separator goes before the first segment.
        if (contextDescriptorBuilder.length() > 0) {
            contextDescriptorBuilder.append(pathSeparator);
        }
        contextDescriptorBuilder.append(pContextTag.getTagNumber());
        contextDescriptor = null;
    }

    /**
     * Removes the last context from the decoder's context stack and restores the child index of the outer layer.
     *
     * @throws AsnException in case of lack of content in the context stack.
     */
    protected final void popContext() throws AsnException {
        // Checked before anything is mutated, so the tag stack, the index stack and the descriptor
        // stay in step.
        if (openTags.isEmpty()) {
            throw new AsnInternalException("no context on stack to pop");
        }
        // Removes the last segment: "16.4" becomes "16". With a single segment there is no
        // separator, lastIndexOf gives -1, deletion starts at 0, and the builder is cleared.
        final int delimIndex = contextDescriptorBuilder.lastIndexOf(pathSeparator);
        contextDescriptorBuilder.delete(delimIndex > 0 ? delimIndex : 0, contextDescriptorBuilder.length());
        contextDescriptor = null;
        openTags.pop();
        currentChildIndex = childIndexStack.pop();
    }

}
