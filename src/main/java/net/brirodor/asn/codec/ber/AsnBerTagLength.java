package net.brirodor.asn.codec.ber;

/**
 * The length of a BER encoded value: definite with a number of bytes, or indefinite.
 */
public interface AsnBerTagLength {

    boolean isDefinite();

    boolean isIndefinite();

    /**
     * @return the length, an {@code Integer} when it fits one
     */
    Number getTagLength();

    boolean isTagLengthAnInt();

    int getTagLengthAsInt();

    /**
     * @return the length too large for an {@code int}
     */
    Number getTagLengthLarge();

}
