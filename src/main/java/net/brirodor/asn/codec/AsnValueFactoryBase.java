package net.brirodor.asn.codec;

import static net.brirodor.util.ArgumentTool.nonNullArgument;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnInternalException;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.value.AsnBMPString;
import net.brirodor.asn.value.AsnBitString;
import net.brirodor.asn.value.AsnBoolean;
import net.brirodor.asn.value.AsnCharacterString;
import net.brirodor.asn.value.AsnEmbeddedPdv;
import net.brirodor.asn.value.AsnEndOfIndefiniteLengthContent;
import net.brirodor.asn.value.AsnEnumerated;
import net.brirodor.asn.value.AsnExternal;
import net.brirodor.asn.value.AsnGeneralString;
import net.brirodor.asn.value.AsnGeneralizedTime;
import net.brirodor.asn.value.AsnGraphicString;
import net.brirodor.asn.value.AsnIA5String;
import net.brirodor.asn.value.AsnInteger;
import net.brirodor.asn.value.AsnNull;
import net.brirodor.asn.value.AsnNumericString;
import net.brirodor.asn.value.AsnObjectDescriptor;
import net.brirodor.asn.value.AsnObjectIdentifier;
import net.brirodor.asn.value.AsnOctetString;
import net.brirodor.asn.value.AsnPrintableString;
import net.brirodor.asn.value.AsnReal;
import net.brirodor.asn.value.AsnRelativeOID;
import net.brirodor.asn.value.AsnSequence;
import net.brirodor.asn.value.AsnSet;
import net.brirodor.asn.value.AsnTeletexString;
import net.brirodor.asn.value.AsnUTCTime;
import net.brirodor.asn.value.AsnUTF8String;
import net.brirodor.asn.value.AsnUniversalString;
import net.brirodor.asn.value.AsnUnknownExtension;
import net.brirodor.asn.value.AsnUnknownStructure;
import net.brirodor.asn.value.AsnValueBase;
import net.brirodor.asn.value.AsnVideotexString;
import net.brirodor.asn.value.AsnVisibleString;

/**
 * A very simple implementation for an ASN.1 value factory.
 * <p>
 * The factory will determine a matching implementation for the presented tag and will return that instance.
 * <p>
 * When no suitable implementation could be identified, the factory will return an {@link AsnUnknownExtension} for a
 * primitive tag, or an {@link AsnUnknownStructure} in case the tag was marked as <em>constructed</em>.
 * <p>
 * To produce different classes, the method {@link #createValueForTag(AsnDecodingContextInfo, AsnTag)} may be
 * overridden to gain control about the instances created from the given tag.
 *
 * @see AsnValueBase
 * @see AsnUnknownExtension
 */
public class AsnValueFactoryBase implements AsnValueFactory {

    /**
     * Creates a value instance for the given tag and context.
     * <p>
     * This implementation calls {@link #createValueForTag(AsnDecodingContextInfo, AsnTag)} to create a suitable instance for the given tag. If the latter method returns <code>null</code>
     * instead of an actual object, an {@link AsnUnknownStructure} or an {@link AsnUnknownExtension} is returned, depending on whether the tag is constructed.
     *
     * @see AsnValueBase
     * @see AsnUnknownExtension
     */
    @Override
    public final AsnValueBase createValue(final AsnDecodingContextInfo pContext, final AsnTag pTag) throws AsnException {
        // The context is checked even though the default createValueForTag ignores it, so
        // overriding implementations can rely on it being non-null.
        nonNullArgument(pContext, "pContext");
        // All four tag classes are handled alike. The default branch is reached only by an enum
        // constant not listed here.
        switch (nonNullArgument(pTag, "pTag").getTagClass()) {
        case UNIVERSAL:
        case APPLICATION:
        case CONTEXT_SPECIFIC:
        case PRIVATE:
            // A null from the hook means the tag is not recognised. The fallback chooses by the
            // constructed flag, so this method never returns null.
            AsnValueBase value = createValueForTag(pContext, pTag);
            if (value == null) {
                if (pTag.isConstructed()) {
                    value = new AsnUnknownStructure(pTag);
                } else {
                    value = new AsnUnknownExtension(pTag);
                }
            }
            return value;
        default:
            throw new AsnInternalException("unsupported case: " + pTag.getTagClass());
        }
    }

    /**
     * Creates a value instance for the given context.
     * <p>
     * This implementation creates a matching instance for the known UNIVERSAL tags. The given context is not used, in particular tags APPLICATION, CONTEXT_SPECIFIC and PRIVATE will
     * always be returned as <code>null</code>.
     *
     * @param pContext the decoding context and other meta data affecting this value.
     * @param pTag     the tag for the value to be returned.
     * @return the instance or <code>null</code> if the tag is not a known UNIVERSAL tag.
     * @throws AsnException on any problem with ASN.1 feature or structure.
     * @see AsnUnknownExtension
     */
    protected AsnValueBase createValueForTag(final AsnDecodingContextInfo pContext, final AsnTag pTag) throws AsnException {
        // Only UNIVERSAL tags whose number fits an int are mapped. Larger numbers and all other
        // classes fall through to null and end up as unknown values.
        if (pTag.getTagClass() == AsnTagClass.UNIVERSAL && pTag.getTagNumber().isValueAnInt()) {
            switch (pTag.getTagNumber().getValueAsInt()) {
            // Tag 0 marks the end of an indefinite-length content, per X.690.
            case 0:
                return new AsnEndOfIndefiniteLengthContent();
            case 1:
                return new AsnBoolean();
            case 2:
                return new AsnInteger();
            case 3:
                return new AsnBitString();
            case 4:
                return new AsnOctetString();
            case 5:
                return new AsnNull();
            case 6:
                return new AsnObjectIdentifier();
            case 7:
                return new AsnObjectDescriptor();
            case 8:
                return new AsnExternal();
            case 9:
                return new AsnReal();
            case 10:
                return new AsnEnumerated();
            case 11:
                return new AsnEmbeddedPdv();
            case 12:
                return new AsnUTF8String();
            case 13:
                return new AsnRelativeOID();
            // Numbers 14 and 15, and anything above 30, have no case, so they return null.
            case 16:
                return new AsnSequence();
            case 17:
                return new AsnSet();
            case 18:
                return new AsnNumericString();
            case 19:
                return new AsnPrintableString();
            case 20:
                return new AsnTeletexString();
            case 21:
                return new AsnVideotexString();
            case 22:
                return new AsnIA5String();
            case 23:
                return new AsnUTCTime();
            case 24:
                return new AsnGeneralizedTime();
            case 25:
                return new AsnGraphicString();
            case 26:
                return new AsnVisibleString();
            case 27:
                return new AsnGeneralString();
            case 28:
                return new AsnUniversalString();
            case 29:
                return new AsnCharacterString();
            case 30:
                return new AsnBMPString();
            }
        }
        return null;
    }

}
