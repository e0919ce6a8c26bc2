/*
 * Checks exact BER bytes for many values, mostly through AsnTool.encode, and in places decodes
 * those bytes back with AsnTool.decodeOne or AsnBerDecoderImpl to compare. The small helpers turn
 * spaced hex into bytes, turn encodings into upper-case hex, build Dates from ISO instants and
 * switch reals to decimal form. Tests cover every universal type in one SEQUENCE, implicit and
 * explicit tags, the binary, decimal and special REAL forms, high tag numbers and long lengths,
 * minimal INTEGER contents, and time texts under a non-UTC default zone.
 */
package net.brirodor.asn.codec.ber;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.util.Date;
import java.util.HexFormat;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.support.AsnTaggedValueTool;
import net.brirodor.asn.support.AsnTool;
import net.brirodor.asn.value.*;

public class AsnBerEncoderTest {

    /**
     * Spaces are removed first so expectations can be grouped by TLV for reading; parseHex throws
     * on an odd digit count.
     */
    private static byte[] hex(String pHex) {
        return HexFormat.of().parseHex(pHex.replace(" ", ""));
    }

    private static String encodeHex(AsnValue pValue) throws AsnException {
        // Upper case so the result compares directly with the literal expectations below.
        return HexFormat.of().withUpperCase().formatHex(AsnTool.encode(pValue));
    }

    private static Date utc(String pInstant) {
        return Date.from(Instant.parse(pInstant));
    }

    /**
     * Changes the given instance in place and returns it, so it can wrap a constructor inline.
     */
    private static AsnReal decimal(AsnReal pReal) {
        pReal.setBinary(false);
        return pReal;
    }

    @Test
    public void sequenceOfEveryUniversalTypeEncodesPerX690AndDecodesEqual() throws Exception {
        AsnSequence seq = new AsnSequence();
        seq.addAll(new AsnEndOfIndefiniteLengthContent(), new AsnBoolean(true), new AsnInteger(BigInteger.valueOf(128)),
                new AsnBitString("101"), new AsnOctetString(new byte[] {1, 2}), new AsnNull(),
                new AsnObjectIdentifier(1, 2, 840, 113549), new AsnObjectDescriptor("d"), new AsnExternal(),
                new AsnReal(1.5), new AsnEnumerated(BigInteger.ONE), new AsnEmbeddedPdv(), new AsnUTF8String("\u00e9"),
                new AsnRelativeOID(8, 571), new AsnSequence(), new AsnSet(), new AsnNumericString("1"),
                new AsnPrintableString("Printable"), new AsnTeletexString("T"), new AsnVideotexString("V"),
                new AsnIA5String("I"), new AsnUTCTime(utc("2024-01-02T03:04:05Z")),
                new AsnGeneralizedTime(utc("2024-01-02T03:04:05.500Z")), new AsnGraphicString("G"),
                new AsnVisibleString("v"), new AsnGeneralString("g"), new AsnUniversalString("U"),
                new AsnCharacterString(), new AsnBMPString("B"));
        // Traced examples: 81 85 is the long length form, one octet holding 133; 128 needs 02 02
        // 00 80 because 80 alone would be negative; 03 02 05 A0 is "101" with 5 unused bits; 2A is
        // 40*1+2; 1.5 is 80 FF 03, mantissa 3 times 2^-1; 571 in base 128 is 84 3B; 28, 2B and 3D
        // are the constructed EXTERNAL, EMBEDDED PDV and CHARACTER STRING tags.
        byte[] expected = hex("30 81 85 0000 0101FF 02020080 030205A0 04020102 0500 06062A864886F70D 070164 2800"
                + " 090380FF03 0A0101 2B00 0C02C3A9 0D0308843B 3000 3100 120131 13095072696E7461626C65 140154 150156"
                + " 160149 170D3234303130323033303430355A 181132303234303130323033303430352E355A 190147 1A0176 1B0167"
                + " 1C0400000055 3D00 1E020042");
        assertArrayEquals(expected, AsnTool.encode(seq));
        // the decoder keeps no value for end-of-contents, and records the tag it read on every value
        seq.remove(0);
        // The outer SEQUENCE gets the same treatment as its items, or equals would still differ on
        // the top-level value.
        seq.setTag(seq.getTag());
        for (AsnValue item : seq) {
            ((AsnValueBase) item).setTag(item.getTag());
        }
        // Without the remove above the expected SEQUENCE would hold one item more than the decoded
        // one.
        assertEquals(seq, AsnTool.decodeOne(expected));
    }

    @Test
    public void taggedValuesEncodeWithTheirTagsAndDecodeAsUnknownValues() throws Exception {
        AsnInteger implicitInteger = new AsnInteger(BigInteger.valueOf(5));
        // Implicit tagging replaces the INTEGER tag, giving 80 01 05: context class, primitive,
        // number 0.
        implicitInteger.setTag(implicitInteger.getType().deriveContextTag(0));
        AsnSequence implicitSequence = new AsnSequence();
        implicitSequence.add(new AsnNull());
        // Constructed context tag 1 around the SEQUENCE content gives A1 02 05 00.
        implicitSequence.setTag(new AsnTagImpl(AsnTagClass.CONTEXT_SPECIFIC, AsnTagNature.CONSTRUCTED, 1));
        AsnSequence seq = new AsnSequence();
        // Explicit tag 2 wraps the whole BOOLEAN TLV, giving A2 03 01 01 FF.
        seq.addAll(implicitInteger, implicitSequence,
                AsnTaggedValueTool.newContextSpecificTaggedValue(2, new AsnBoolean(true)));
        // Outer length 0x0C is 3 + 4 + 5 bytes of the three items.
        byte[] expected = hex("300C 800105 A1020500 A2030101FF");
        assertArrayEquals(expected, AsnTool.encode(seq));

        AsnSequence decoded = (AsnSequence) AsnTool.decodeOne(expected);
        // Without a schema the implicit INTEGER comes back as an unknown primitive that holds only
        // its content bytes.
        assertArrayEquals(new byte[] {5}, ((AsnUnknownExtension) decoded.get(0)).getBytes());
        assertTrue(decoded.get(1) instanceof AsnUnknownStructure);
        // The explicit wrapper is read as a structure whose single child is parsed as a normal
        // BOOLEAN.
        assertTrue(((AsnBoolean) ((AsnUnknownStructure) decoded.get(2)).get(0)).getValue());
        // Re-encoding the unknown values gives the same bytes, so their tags and contents survive
        // decoding.
        assertArrayEquals(expected, AsnTool.encode(decoded));
    }

    @Test
    public void realKeepsItsOriginalEncodingAndUnsetValueFails() throws Exception {
        // 1.5 in base 16: 0x18 * 16^-1, where the canonical encoding is 80 FF 03
        byte[] original = hex("0903 A0FF18");
        AsnBerDecoderImpl decoder = new AsnBerDecoderImpl();
        AsnBerDecodingContext ctx = decoder.createBerContext(new ByteArrayInputStream(original));
        // Set before readNextPDU; otherwise the REAL is re-encoded in the canonical form and the
        // byte comparison below fails.
        ctx.setKeepOriginalRealEncoding(true);
        AsnBerStructureBuilder builder = new AsnBerStructureBuilder();
        ctx.addDecodingListener(builder);
        decoder.readNextPDU(ctx);
        // The builder listener collects each PDU that readNextPDU reports, here a single REAL.
        AsnReal real = (AsnReal) builder.getDecodedPDUs().get(0);
        assertEquals(1.5, real.getValue().doubleValue());
        assertArrayEquals(original, AsnTool.encode(real));

        // A value created without content cannot be encoded, and the message names the universal
        // type.
        AsnException thrown = assertThrows(AsnException.class, () -> AsnTool.encode(new AsnInteger()));
        assertTrue(thrown.getMessage().contains("INTEGER"), thrown.getMessage());
        thrown = assertThrows(AsnException.class, () -> AsnTool.encode(new AsnObjectIdentifier()));
        assertTrue(thrown.getMessage().contains("OBJECT IDENTIFIER"), thrown.getMessage());
    }

    @Test
    public void realBinaryDecimalAndSpecialForms() throws Exception {
        // -0.75 is -3 * 2^-2: C0 sets binary form with a negative sign, FE is exponent -2, 03 the
        // mantissa.
        assertEquals("0903C0FE03", encodeHex(new AsnReal(-0.75)));
        // two exponent octets, and the subnormal 2^-1074
        assertEquals("090481012C01", encodeHex(new AsnReal(Math.pow(2, 300))));
        // 0xFBCE read as a signed 16-bit number is -1074.
        assertEquals("090481FBCE01", encodeHex(new AsnReal(Double.MIN_VALUE)));
        // 03 selects the NR3 decimal form, followed by the ASCII text 125.E-2, that is 125 *
        // 10^-2.
        assertEquals("0908033132352E452D32", encodeHex(decimal(new AsnReal(new BigDecimal("1.25")))));
        assertEquals("0908032D32352E452D31", encodeHex(decimal(new AsnReal(new BigDecimal("-2.5")))));
        // A zero exponent is written with a plus sign, giving 3.E+0.
        assertEquals("090603332E452B30", encodeHex(decimal(new AsnReal(new BigDecimal("3")))));
        // The text comes from the double's shortest decimal form, 1.E-1, not from its exact binary
        // value.
        assertEquals("090603312E452D31", encodeHex(decimal(new AsnReal(0.1))));
        // Zero, both double and BigDecimal, has empty contents with length 0.
        assertEquals("0900", encodeHex(new AsnReal(0.0)));
        assertEquals("0900", encodeHex(decimal(new AsnReal(new BigDecimal("0.00")))));
        // The four special values take one content octet each: 40 for plus infinity, 41 for minus
        // infinity, 42 for NaN and 43 for minus zero.
        assertEquals("090140", encodeHex(new AsnReal(Double.POSITIVE_INFINITY)));
        assertEquals("090141", encodeHex(new AsnReal(Double.NEGATIVE_INFINITY)));
        assertEquals("090142", encodeHex(new AsnReal(Double.NaN)));
        assertEquals("090143", encodeHex(new AsnReal(-0.0)));
        // a decimal beyond double is written as it is; in binary form a value that becomes a double zero is zero
        assertEquals("090703312E45343030", encodeHex(AsnTool.decodeOne(hex("090703312E45343030"))));
        assertEquals("0900", encodeHex(new AsnReal(new BigDecimal("1E-400"))));
    }

    @Test
    public void encodeToFloatIfPossibleWritesLosslessDoublesFromTheirFloat() throws Exception {
        // Uses the encoder directly because the float option is set on an encoder instance.
        AsnBerEncoderImpl encoder = new AsnBerEncoderImpl();
        AsnReal lossless = decimal(new AsnReal((double) 0.1f));
        AsnReal lossy = decimal(new AsnReal(0.123456789));
        // 0.1f as a double is 0.100000001490116119384765625, which Double.toString writes as 0.10000000149011612
        assertArrayEquals(hex("0917 03 3130303030303030313439303131363132 2E452D3137"), encoder.encode(lossless));
        encoder.setEncodeToFloatIfPossible(true);
        // The double equals a float, so the float's shorter text 0.1 is written as 1.E-1.
        assertArrayEquals(hex("0906 03312E452D31"), encoder.encode(lossless));
        // 0.123456789 is not exactly a float, so its full double text is still written.
        assertArrayEquals(hex("090E 03313233343536373839 2E452D39"), encoder.encode(lossy));
    }

    @Test
    public void highTagNumbersLongLengthsAndConstructedSimpleValues() throws Exception {
        AsnInteger five = new AsnInteger(BigInteger.valueOf(5));
        // Number 30 fits in the low five bits: 0x80 | 30 = 9E.
        five.setTag(five.getType().deriveContextTag(30));
        assertEquals("9E0105", encodeHex(five));
        // 31 takes the high form: 9F, then the number 1F in its own octet.
        five.setTag(five.getType().deriveContextTag(31));
        assertEquals("9F1F0105", encodeHex(five));
        // Application class 127 gives 5F, then 7F.
        five.setTag(five.getType().deriveApplicationTag(127));
        assertEquals("5F7F0105", encodeHex(five));
        // Private class 200 gives DF, then 200 in base 128: 1*128 + 72, written as 81 48.
        five.setTag(five.getType().derivePrivateTag(200));
        assertEquals("DF81480105", encodeHex(five));

        // A length over 127 takes the long form: 81 C8 for 200, 82 01 2C for 300.
        assertTrue(encodeHex(new AsnOctetString(new byte[200])).startsWith("0481C80000"));
        assertTrue(encodeHex(new AsnOctetString(new byte[300])).startsWith("0482012C0000"));

        AsnOctetString octets = new AsnOctetString(new byte[] {1, 2});
        // A constructed context tag wraps the universal OCTET STRING TLV: A0 04 around 04 02 01
        // 02.
        octets.setTag(new AsnTagImpl(AsnTagClass.CONTEXT_SPECIFIC, AsnTagNature.CONSTRUCTED, 0));
        assertEquals("A00404020102", encodeHex(octets));
        // A universal constructed tag 4 gives 24, with the content held in a primitive segment.
        octets.setTag(new AsnTagImpl(AsnTagClass.UNIVERSAL, AsnTagNature.CONSTRUCTED, 4));
        byte[] constructed = hex("2404 04020102");
        assertArrayEquals(constructed, AsnTool.encode(octets));
        assertArrayEquals(new byte[] {1, 2}, ((AsnOctetString) AsnTool.decodeOne(constructed)).getBytes());
    }

    @Test
    public void integersUseMinimalTwosComplement() throws Exception {
        // Each value sits at a boundary: -128 fits in 80, -129 needs FF 7F, 255 needs a leading
        // 00, and 256 needs two octets.
        long[] values = {0, 127, -1, -128, -129, 255, 256};
        String[] expected = {"020100", "02017F", "0201FF", "020180", "0202FF7F", "020200FF", "02020100"};
        for (int i = 0; i < values.length; i++) {
            // The value is the message, so a failure names the case that broke.
            assertEquals(expected[i], encodeHex(new AsnInteger(BigInteger.valueOf(values[i]))), "" + values[i]);
        }
    }

    @Test
    public void timesAreWrittenInUtcWhateverTheDefaultZone() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // Kolkata is UTC+05:30, so any local-time formatting would shift the hours; the finally
        // block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 19991231235959Z, then with fractions 0.12 (trailing zero cut) and none
            assertEquals("180F31393939313233313233353935395A",
                    encodeHex(new AsnGeneralizedTime(utc("1999-12-31T23:59:59Z"))));
            // Length 0x12 is 18: 14 digits, then .12, then Z.
            assertEquals("18123230323430313032303330343035 2E31325A".replace(" ", ""),
                    encodeHex(new AsnGeneralizedTime(utc("2024-01-02T03:04:05.120Z"))));
            // UTCTime keeps a two-digit year, 99, giving length 0x0D.
            assertEquals("170D3939313233313233353935395A", encodeHex(new AsnUTCTime(utc("1999-12-31T23:59:59Z"))));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

}
