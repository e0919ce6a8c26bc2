package net.brirodor.asn.codec.ber;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValueKind;
import net.brirodor.asn.value.AsnBinaryValueBase;
import net.brirodor.asn.value.AsnBitString;
import net.brirodor.asn.value.AsnBoolean;
import net.brirodor.asn.value.AsnIntegralNumberValueBase;
import net.brirodor.asn.value.AsnOIDValueBase;
import net.brirodor.asn.value.AsnReal;
import net.brirodor.asn.value.AsnSimpleValueBase;
import net.brirodor.asn.value.AsnStringValueBase;
import net.brirodor.asn.value.AsnTimeValueBase;

/**
 * Reads BER encoded data (X.690) from an input stream and counts the bytes read.
 * <p>
 * The content of a simple value is decoded by the UNIVERSAL tag of its root type; values of an
 * unknown type keep their raw content octets.
 */
public class AsnBerInputStream {

    private static final Charset UTF_32BE = Charset.forName("UTF-32BE");

    /**
     * GeneralizedTime: YYYYMMDDHH[MM[SS]][(.|,)fraction][Z|(+|-)hh[mm]]; the fraction belongs to the
     * last unit present, and a time without zone is local time.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)?(\\d\\d)?(?:[.,](\\d+))?(Z|[+-]\\d\\d(?:\\d\\d)?)?");

    private final PushbackInputStream input;
    private long position;
    private AsnBerTagLength lastLength;
    private boolean decodeToFloatIfPossible;
    private boolean keepOriginalRealEncoding;

    /**
     * @param pInput the BER data, read from its current position on
     */
    public AsnBerInputStream(InputStream pInput) {
        input = new PushbackInputStream(pInput);
    }

    /**
     * @return whether a REAL that a Float holds without loss is decoded as Float
     */
    public final boolean isDecodeToFloatIfPossible() {
        return decodeToFloatIfPossible;
    }

    public final void setDecodeToFloatIfPossible(boolean pbDecodeToFloatIfPossible) {
        decodeToFloatIfPossible = pbDecodeToFloatIfPossible;
    }

    /**
     * @return whether the content octets of a REAL are kept with {@link AsnReal#setOriginalEncoding(byte[])}
     */
    public final boolean isKeepOriginalRealEncoding() {
        return keepOriginalRealEncoding;
    }

    public final void setKeepOriginalRealEncoding(boolean pbKeepOriginalRealEncoding) {
        keepOriginalRealEncoding = pbKeepOriginalRealEncoding;
    }

    /**
     * @return the number of bytes read or skipped so far
     */
    public final long getCurrentPosition() {
        return position;
    }

    /**
     * @return {@code false} at the end of the input
     * @throws IOException if reading fails
     */
    public final boolean hasMoreDataAvailable() throws IOException {
        int b = input.read();
        if (b < 0) {
            return false;
        }
        input.unread(b);
        return true;
    }

    /**
     * Skips the given number of bytes, or up to the end of the input.
     *
     * @param pnCount the number of bytes to skip
     * @throws IOException if reading fails
     */
    public final void skipData(long pnCount) throws IOException {
        while (pnCount > 0) {
            long n = input.skip(pnCount);
            if (n <= 0) {
                if (input.read() < 0) {
                    return;
                }
                n = 1;
            }
            position += n;
            pnCount -= n;
        }
    }

    /**
     * Reads the identifier octets of the next tag (X.690 8.1.2), in low or high tag number form.
     *
     * @return the tag read
     * @throws IOException if reading fails, an {@link EOFException} at the end of the input
     */
    public final AsnTag readNextTag() throws IOException {
        int b = readByte();
        AsnTagClass tagClass = AsnTagClass.values()[b >> 6];
        AsnTagNature nature = (b & 0x20) != 0 ? AsnTagNature.CONSTRUCTED : AsnTagNature.PRIMITIVE;
        if ((b & 0x1F) != 0x1F) {
            return new AsnTagImpl(tagClass, nature, b & 0x1F);
        }
        return new AsnTagImpl(tagClass, nature, new AsnIntegralNumberImpl(readSubidentifier()));
    }

    /**
     * Reads the length octets (X.690 8.1.3) in short, long or indefinite form.
     *
     * @return the length read
     * @throws AsnException for the reserved length octet 0xFF
     * @throws IOException if reading fails, an {@link EOFException} at the end of the input
     */
    public final AsnBerTagLength readTagLength() throws AsnException, IOException {
        int b = readByte();
        AsnBerTagLengthImpl length;
        if (b < 0x80) {
            length = new AsnBerTagLengthImpl(true, b);
        } else if (b == 0x80) {
            length = new AsnBerTagLengthImpl(false, 0);
        } else if (b == 0xFF) {
            throw new AsnBerException(position - 1, "reserved length octet 0xFF");
        } else {
            length = new AsnBerTagLengthImpl();
            length.setDefinite(true);
            length.setTagLengthLarge(new BigInteger(1, readBytes(b & 0x7F)));
        }
        lastLength = length;
        return length;
    }

    /**
     * Reads the content octets of a simple value and fills the value from them.
     * <p>
     * A value with a constructed tag is read from its segments, which are joined; its length is
     * the one read last by {@link #readTagLength()}, which may be indefinite.
     *
     * @param pValue the value to be filled, its tag already set
     * @param pnLength the length of the content, 0 for an indefinite length
     * @throws AsnException if the content is invalid for the value
     * @throws IOException if reading fails, an {@link EOFException} at the end of the input
     */
    public final void readSimpleValue(AsnSimpleValueBase pValue, long pnLength) throws AsnException, IOException {
        long offset = position;
        AsnType root = pValue.getType().getRootType();
        AsnIntegralNumber number = root.getTag().getTagNumber();
        int rule = root.getKind() == AsnValueKind.UNDEFINED || !number.isValueAnInt() ? -1 : number.getValueAsInt();
        byte[] content = readContent(pValue.getTag().isConstructed(), pnLength,
                lastLength != null && lastLength.isIndefinite(), rule == 3);
        switch (rule) {
        case 1:
            if (content.length != 1) {
                throw new AsnBerException(offset, "BOOLEAN content must be one octet but is " + content.length);
            }
            ((AsnBoolean) pValue).setValue(content[0] != 0);
            break;
        case 2:
        case 10:
            if (content.length == 0) {
                throw new AsnBerException(offset, "empty integer content");
            }
            ((AsnIntegralNumberValueBase) pValue).setValue(new BigInteger(content));
            break;
        case 3:
            if (content.length == 0 || (content[0] & 0xFF) > 7 || content.length == 1 && content[0] != 0) {
                throw new AsnBerException(offset, "invalid BIT STRING unused bits octet");
            }
            ((AsnBitString) pValue).setBits(Arrays.copyOfRange(content, 1, content.length),
                    (content.length - 1) * 8 - content[0]);
            break;
        case 6:
        case 13:
            readOID((AsnOIDValueBase) pValue, content, rule == 13, offset);
            break;
        case 9:
            readReal((AsnReal) pValue, content, offset);
            break;
        case 23:
        case 24:
            ((AsnTimeValueBase) pValue).setValue(readTime(new String(content, ISO_8859_1), rule == 23, offset));
            break;
        case 7:
        case 12:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 25:
        case 26:
        case 27:
        case 28:
        case 30:
            ((AsnStringValueBase) pValue).setValue(new String(content,
                    rule == 12 ? UTF_8 : rule == 28 ? UTF_32BE : rule == 30 ? UTF_16BE : ISO_8859_1));
            break;
        default:
            if (pValue instanceof AsnBinaryValueBase) {
                ((AsnBinaryValueBase) pValue).setContent(content);
            } else if (content.length > 0) {
                throw new AsnBerException(offset, "no content octets allowed for " + pValue.getType());
            }
        }
    }

    /**
     * Reads primitive content, or the segments of constructed content joined; for a BIT STRING the
     * joined content starts with the unused bits octet of the last segment.
     */
    private byte[] readContent(boolean pbConstructed, long pnLength, boolean pbIndefinite, boolean pbBits)
            throws AsnException, IOException {
        if (!pbIndefinite && (pnLength < 0 || pnLength > Integer.MAX_VALUE)) {
            throw new AsnBerException(position, "unsupported content length " + pnLength);
        }
        if (!pbConstructed) {
            return readBytes((int) pnLength);
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        byte unusedBits = 0;
        if (pbBits) {
            joined.write(0);
        }
        long end = position + pnLength;
        while (pbIndefinite || position < end) {
            long offset = position;
            AsnTag tag = readNextTag();
            AsnBerTagLength length = readTagLength();
            if (pbIndefinite && tag.equals(AsnTags.END_OF_INDEFINITE_LENGTH_CONTENT)) {
                if (!length.equals(new AsnBerTagLengthImpl(true, 0))) {
                    throw new AsnBerException(offset, "invalid end-of-contents length: " + length);
                }
                break;
            }
            if (length.isIndefinite() && tag.isPrimitive()) {
                throw new AsnBerException(offset, "primitive segment with an indefinite length");
            }
            byte[] segment = readContent(tag.isConstructed(),
                    length.isTagLengthAnInt() ? length.getTagLengthAsInt() : -1, length.isIndefinite(), pbBits);
            if (!pbIndefinite && position > end) {
                throw new AsnBerException(offset, "segment exceeds its constructed value by " + (position - end) + " bytes");
            }
            if (pbBits) {
                if (segment.length == 0) {
                    throw new AsnBerException(offset, "BIT STRING segment without unused bits octet");
                }
                unusedBits = segment[0];
                joined.write(segment, 1, segment.length - 1);
            } else {
                joined.write(segment, 0, segment.length);
            }
        }
        byte[] content = joined.toByteArray();
        if (pbBits) {
            content[0] = unusedBits;
        }
        return content;
    }

    /**
     * OBJECT IDENTIFIER (X.690 8.19) or RELATIVE-OID (8.20): base 128 subidentifiers, the first of
     * an absolute identifier joining the first two arcs as 40*X+Y.
     */
    private static void readOID(AsnOIDValueBase pValue, byte[] pContent, boolean pbRelative, long pnOffset)
            throws AsnException, IOException {
        if (pContent.length > 0 && pContent[pContent.length - 1] < 0) {
            throw new AsnBerException(pnOffset, "last subidentifier not terminated");
        }
        AsnBerInputStream in = new AsnBerInputStream(new ByteArrayInputStream(pContent));
        List<AsnIntegralNumber> arcs = new ArrayList<>();
        while (in.hasMoreDataAvailable()) {
            BigInteger arc = in.readSubidentifier();
            if (!pbRelative && arcs.isEmpty()) {
                int first = arc.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : arc.intValue() / 40;
                arcs.add(new AsnIntegralNumberImpl(first));
                arc = arc.subtract(BigInteger.valueOf(40L * first));
            }
            arcs.add(new AsnIntegralNumberImpl(arc));
        }
        pValue.setComponents(arcs.toArray(new AsnIntegralNumber[0]));
    }

    /**
     * REAL (X.690 8.5): zero, the special values, binary with base 2, 8 or 16 and a scale factor,
     * or decimal in ISO 6093 form. A binary value is stored as Double, a decimal one as BigDecimal.
     */
    private void readReal(AsnReal pValue, byte[] pContent, long pnOffset) throws AsnException {
        int first = pContent.length == 0 ? 0 : pContent[0] & 0xFF;
        boolean binary = pContent.length == 0 || (first & 0xC0) != 0;
        BigDecimal exact = null;
        double special = 0.0;
        if (pContent.length == 0) {
            exact = BigDecimal.ZERO;
        } else if ((first & 0x80) != 0) {
            int exponentStart = (first & 3) == 3 ? 2 : 1;
            int exponentLength = (first & 3) == 3 ? (pContent.length > 1 ? pContent[1] & 0xFF : 0) : (first & 3) + 1;
            int mantissaStart = exponentStart + exponentLength;
            if ((first & 0x30) == 0x30 || exponentLength == 0 || pContent.length < mantissaStart) {
                throw new AsnBerException(pnOffset, "invalid binary REAL encoding");
            }
            BigInteger exponent = new BigInteger(Arrays.copyOfRange(pContent, exponentStart, mantissaStart))
                    .multiply(BigInteger.valueOf(new int[] {1, 3, 4}[(first >> 4) & 3]))
                    .add(BigInteger.valueOf((first >> 2) & 3));
            BigInteger mantissa = new BigInteger(1, Arrays.copyOfRange(pContent, mantissaStart, pContent.length));
            long e = exponent.max(BigInteger.valueOf(-1L << 40)).min(BigInteger.valueOf(1L << 40)).longValue();
            long magnitude = e + mantissa.bitLength();
            if (mantissa.signum() == 0) {
                exact = BigDecimal.ZERO;
            } else if (magnitude > 1100) {
                special = (first & 0x40) != 0 ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
            } else if (magnitude < -1200) {
                special = (first & 0x40) != 0 ? -0.0 : 0.0;
            } else {
                exact = e >= 0 ? new BigDecimal(mantissa.shiftLeft((int) e))
                        : new BigDecimal(mantissa.multiply(BigInteger.valueOf(5).pow((int) -e)), (int) -e);
                exact = (first & 0x40) != 0 ? exact.negate() : exact;
            }
        } else if ((first & 0x40) == 0) {
            String text = new String(pContent, 1, pContent.length - 1, ISO_8859_1).trim().replace(',', '.');
            try {
                exact = new BigDecimal(text);
            } catch (NumberFormatException ex) {
                throw new AsnBerException(pnOffset, "invalid decimal REAL: '" + text + "'");
            }
        } else if (first >= 0x40 && first <= 0x43 && pContent.length == 1) {
            special = new double[] {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NaN, -0.0}[first - 0x40];
        } else {
            throw new AsnBerException(pnOffset, "invalid REAL encoding, first octet 0x" + Integer.toHexString(first));
        }
        float f = exact == null ? (float) special : exact.floatValue();
        if (decodeToFloatIfPossible && (exact == null || Float.isFinite(f) && new BigDecimal(f).compareTo(exact) == 0)) {
            pValue.setValue(f);
        } else if (exact == null || binary) {
            pValue.setValue(exact == null ? special : exact.doubleValue());
        } else {
            pValue.setValue(exact);
        }
        pValue.setBinary(binary);
        if (keepOriginalRealEncoding) {
            pValue.setOriginalEncoding(pContent);
        }
    }

    /**
     * UTCTime or GeneralizedTime; a UTCTime year 50-99 is 19xx, 00-49 is 20xx.
     */
    private static Date readTime(String pText, boolean pbUTC, long pnOffset) throws AsnException {
        Matcher m = TIME.matcher(pbUTC ? (pText.compareTo("50") >= 0 ? "19" : "20") + pText : pText);
        try {
            if (m.matches()) {
                LocalDateTime time = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
                        m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                        m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
                long millis = time.atZone(m.group(8) == null ? ZoneId.systemDefault() : ZoneOffset.of(m.group(8)))
                        .toInstant().toEpochMilli();
                if (m.group(7) != null) {
                    long unit = m.group(6) != null ? 1000 : m.group(5) != null ? 60000 : 3600000;
                    millis += new BigDecimal("0." + m.group(7)).multiply(BigDecimal.valueOf(unit)).longValue();
                }
                return new Date(millis);
            }
        } catch (DateTimeException ex) {
            // reported below
        }
        throw new AsnBerException(pnOffset, "invalid time: '" + pText + "'");
    }

    /**
     * Reads a base 128 number whose octets, except the last, have bit 8 set (X.690 8.1.2.4.2, 8.19.2).
     */
    private BigInteger readSubidentifier() throws IOException {
        BigInteger value = BigInteger.ZERO;
        int b;
        do {
            b = readByte();
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
        } while ((b & 0x80) != 0);
        return value;
    }

    private int readByte() throws IOException {
        int b = input.read();
        if (b < 0) {
            throw new EOFException("unexpected end of input at offset " + position);
        }
        position++;
        return b;
    }

    private byte[] readBytes(int pnCount) throws IOException {
        byte[] bytes = input.readNBytes(pnCount);
        position += bytes.length;
        if (bytes.length < pnCount) {
            throw new EOFException("unexpected end of input at offset " + position + ", "
                    + (pnCount - bytes.length) + " bytes missing");
        }
        return bytes;
    }

}
