package net.brirodor.asn.codec.ber;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.AsnValueKind;
import net.brirodor.asn.codec.AsnEncoderBase;
import net.brirodor.asn.value.AsnBinaryValueBase;
import net.brirodor.asn.value.AsnBitString;
import net.brirodor.asn.value.AsnBoolean;
import net.brirodor.asn.value.AsnContainerValueBase;
import net.brirodor.asn.value.AsnIntegralNumberValueBase;
import net.brirodor.asn.value.AsnOIDValueBase;
import net.brirodor.asn.value.AsnObjectValueBase;
import net.brirodor.asn.value.AsnReal;
import net.brirodor.asn.value.AsnSimpleValueBase;
import net.brirodor.asn.value.AsnStringValueBase;
import net.brirodor.asn.value.AsnTimeValueBase;
import net.brirodor.util.ReadOnlyList;

/**
 * Encodes values to BER (X.690) with definite lengths.
 * <p>
 * Every value is written with its own tag. The content of a simple value follows its type: unknown types write their
 * raw content, the others the rule of their UNIVERSAL root type. A simple value with a constructed tag is written as
 * one constructed wrapper around one primitive segment tagged with its UNIVERSAL type.
 */
public final class AsnBerEncoderImpl extends AsnEncoderBase {

    @Override
    protected int encodeContainerValue(final AsnContainerValueBase pValue, final List<byte[]> pResult)
            throws AsnException {
        final List<byte[]> content = new ArrayList<>();
        int length = 0;
        for (final AsnValue item : pValue) {
            length = Math.addExact(length, encodeInto(item, content));
        }
        return add(pValue.getTag(), length, content, pResult);
    }

    @Override
    protected int encodeSimpleValue(final AsnSimpleValueBase pValue, final List<byte[]> pResult)
            throws AsnException {
        List<byte[]> content = Collections.singletonList(encodeContent(pValue));
        int length = content.get(0).length;
        if (pValue.getTag().isConstructed()) {
            final AsnTagImpl segmentTag = new AsnTagImpl(pValue.getType().getRootType().getTag());
            segmentTag.setPrimitive(true);
            final List<byte[]> segment = new ArrayList<>();
            length = add(segmentTag, length, content, segment);
            content = segment;
        }
        return add(pValue.getTag(), length, content, pResult);
    }

    /**
     * Adds the identifier and length octets followed by the content to the result.
     *
     * @return the number of bytes added.
     */
    private static int add(final AsnTag pTag, final int pLength, final List<byte[]> pContent,
            final List<byte[]> pResult) {
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        // The enum order of the tag classes matches their X.690 bit values 0 to 3.
        final int first = pTag.getTagClass().ordinal() << 6 | (pTag.isConstructed() ? 0x20 : 0);
        final BigInteger number = toBigInteger(pTag.getTagNumber());
        if (number.compareTo(BigInteger.valueOf(31)) < 0) {
            header.write(first | number.intValue());
        } else {
            header.write(first | 0x1F);
            writeBase128(header, number);
        }
        if (pLength < 0x80) {
            header.write(pLength);
        } else {
            final byte[] lengthOctets = unsigned(BigInteger.valueOf(pLength));
            header.write(0x80 | lengthOctets.length);
            header.writeBytes(lengthOctets);
        }
        final byte[] headerOctets = header.toByteArray();
        pResult.add(headerOctets);
        pResult.addAll(pContent);
        return Math.addExact(headerOctets.length, pLength);
    }

    /**
     * Returns the content octets of a simple value.
     */
    private byte[] encodeContent(final AsnSimpleValueBase pValue) throws AsnException {
        final AsnType type = pValue.getType();
        if (pValue instanceof AsnObjectValueBase && !((AsnObjectValueBase) pValue).hasValue()) {
            throw new AsnException("cannot encode a value of type '" + type.getName() + "' that has no content set");
        }
        // Unknown types take the default branch and write their raw content.
        final int number = type.getKind() == AsnValueKind.UNDEFINED ? -1
                : type.getRootType().getTag().getTagNumber().getValueAsInt();
        switch (number) {
        case 1:
            return new byte[] { (byte) (((AsnBoolean) pValue).getValue() ? 0xFF : 0) };
        case 2:
        case 10:
            return ((AsnIntegralNumberValueBase) pValue).getBigValue().toByteArray();
        case 3:
            return encodeBitString((AsnBitString) pValue);
        case 6:
        case 13:
            return encodeOID((AsnOIDValueBase) pValue);
        case 9:
            return encodeReal((AsnReal) pValue);
        case 12:
            return encodeString(pValue, UTF_8);
        case 23:
            return formatTime(pValue, "yyMMddHHmmss'Z'").getBytes(ISO_8859_1);
        case 24:
            // the fraction is cut to its significant digits, and left out when zero
            return (formatTime(pValue, "yyyyMMddHHmmss.SSS").replaceFirst("\\.?0*$", "") + "Z").getBytes(ISO_8859_1);
        case 28:
            return encodeString(pValue, Charset.forName("UTF-32BE"));
        case 30:
            return encodeString(pValue, UTF_16BE);
        default:
            // the other character strings take one byte a character; OCTET STRING and unknown content are written as
            // they are; NULL and end-of-contents have no content
            if (pValue instanceof AsnStringValueBase) {
                return encodeString(pValue, ISO_8859_1);
            }
            return pValue instanceof AsnBinaryValueBase ? ((AsnBinaryValueBase) pValue).getBytes() : new byte[0];
        }
    }

    private static byte[] encodeString(final AsnSimpleValueBase pValue, final Charset pCharset) {
        return ((AsnStringValueBase) pValue).getValue().getBytes(pCharset);
    }

    private static String formatTime(final AsnSimpleValueBase pValue, final String pPattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pPattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(((AsnTimeValueBase) pValue).getValue());
    }

    /**
     * The unused-bits octet comes first, followed by the bytes that hold the valid bits (X.690 8.6.2).
     */
    private static byte[] encodeBitString(final AsnBitString pValue) {
        final int bitCount = pValue.getBitCount();
        final int byteCount = (bitCount + 7) / 8;
        final byte[] result = new byte[byteCount + 1];
        result[0] = (byte) (byteCount * 8 - bitCount);
        System.arraycopy(pValue.getBits(), 0, result, 1, byteCount);
        return result;
    }

    /**
     * Each arc is written base 128; an absolute identifier joins its first two arcs X and Y as 40*X+Y (X.690 8.19).
     */
    private static byte[] encodeOID(final AsnOIDValueBase pValue) throws AsnException {
        final ReadOnlyList<AsnIntegralNumber> arcs = pValue.getComponents();
        final boolean absolute = pValue.isAbsolute();
        if (absolute && arcs.size() < 2) {
            throw new AsnException("an OBJECT IDENTIFIER needs at least two arcs: " + pValue);
        }
        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        for (int index = absolute ? 1 : 0; index < arcs.size(); index++) {
            BigInteger arc = toBigInteger(arcs.get(index));
            if (absolute && index == 1) {
                arc = arc.add(toBigInteger(arcs.get(0)).multiply(BigInteger.valueOf(40)));
            }
            writeBase128(result, arc);
        }
        return result.toByteArray();
    }

    /**
     * Zero and the special values as X.690 8.5.3 and 8.5.9 say, else the binary form with base 2 when the value is
     * binary, or the decimal NR3 form. A stored original encoding is written as it is.
     */
    private byte[] encodeReal(final AsnReal pValue) {
        if (pValue.hasOriginalEncoding()) {
            return pValue.getOriginalEncoding();
        }
        Number value = pValue.getValue();
        if (value instanceof Double && isEncodeToFloatIfPossible() && value.floatValue() == value.doubleValue()) {
            value = value.floatValue();
        }
        final double doubleValue = value.doubleValue();
        // a BigDecimal in decimal form is written as it is; any other value goes through double
        final boolean exactDecimal = value instanceof BigDecimal && !pValue.isBinary();
        if (pValue.isZero() || doubleValue == 0 && !exactDecimal) {
            return 1 / doubleValue < 0 ? new byte[] { 0x43 } : new byte[0];
        } else if (Double.isNaN(doubleValue)) {
            return new byte[] { 0x42 };
        } else if (Double.isInfinite(doubleValue) && !exactDecimal) {
            return new byte[] { (byte) (doubleValue > 0 ? 0x40 : 0x41) };
        } else if (pValue.isBinary()) {
            return encodeBinaryReal(doubleValue);
        }
        final BigDecimal decimal = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        final int exponent = -decimal.scale();
        return ("\u0003" + decimal.unscaledValue() + ".E" + (exponent == 0 ? "+0" : exponent)).getBytes(ISO_8859_1);
    }

    /**
     * Writes sign, base 2, an exponent of one or two octets and the odd mantissa (X.690 8.5.7).
     */
    private static byte[] encodeBinaryReal(final double pValue) {
        final long bits = Double.doubleToLongBits(pValue);
        final int biasedExponent = (int) (bits >>> 52) & 0x7FF;
        long mantissa = bits & 0xFFFFFFFFFFFFFL;
        int exponent = -1074;
        if (biasedExponent != 0) {
            mantissa |= 1L << 52;
            exponent = biasedExponent - 1075;
        }
        final int shift = Long.numberOfTrailingZeros(mantissa);
        final byte[] exponentOctets = BigInteger.valueOf(exponent + shift).toByteArray();
        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(0x80 | (pValue < 0 ? 0x40 : 0) | exponentOctets.length - 1);
        result.writeBytes(exponentOctets);
        result.writeBytes(unsigned(BigInteger.valueOf(mantissa >>> shift)));
        return result.toByteArray();
    }

    private static BigInteger toBigInteger(final AsnIntegralNumber pNumber) {
        final Number value = pNumber.getValue();
        return value instanceof BigInteger ? (BigInteger) value : BigInteger.valueOf(value.longValue());
    }

    /**
     * Drops the sign octet that toByteArray adds to a positive value whose top bit is set.
     */
    private static byte[] unsigned(final BigInteger pValue) {
        final byte[] bytes = pValue.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /**
     * Writes the value in groups of 7 bits, most significant first, bit 8 set on all but the last octet.
     */
    private static void writeBase128(final ByteArrayOutputStream pOut, final BigInteger pValue) {
        for (int shift = Math.max(pValue.bitLength() - 1, 0) / 7 * 7; shift >= 0; shift -= 7) {
            pOut.write(pValue.shiftRight(shift).intValue() & 0x7F | (shift > 0 ? 0x80 : 0));
        }
    }

}
