package net.brirodor.asn.codec.ber;

/**
 * Default no-op implementation of the {@linkplain AsnBerDecodingListener}
 * interface.
 * <p>
 * Can be used as a base class for ASN.1 decoding events.
 * If the derived class does not override a method, the corresponding event
 * will just be ignored.
 */
public class AsnBerDecodingAdapter implements AsnBerDecodingListener {

    @Override
    public void tagBegin(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode) {
    }

    @Override
    public void tagValue(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode) {
    }

    @Override
    public void tagEnd(AsnBerDecodingContextInfo pContextInfo, AsnBerNode pNode, Exception pException) {
    }

}
