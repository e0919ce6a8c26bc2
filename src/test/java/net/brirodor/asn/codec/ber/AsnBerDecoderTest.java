/*
 * Tests the BER decoder end to end: hex input goes through AsnTool's decodeOne, decodeMany and
 * decodeAs, or through an AsnBerDecoderImpl context with listeners, and each result is compared in
 * the text form that v builds. The cases cover every universal type, definite and indefinite
 * lengths, the other tag classes, listener event order, fail-fast and recovery, the content rules
 * of REAL, OBJECT IDENTIFIER, INTEGER, time and string types, multi-octet tags and lengths, and
 * truncated input.
 */
package net.brirodor.asn.codec.ber;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.support.AsnTool;
import net.brirodor.asn.value.*;
import net.brirodor.util.ReadOnlyList;

class AsnBerDecoderTest {

    /**
     * HexFormat.of() writes lower-case digits and parses either case, so expected hex in the
     * assertions is lower case while inputs may be upper case.
     */
    private static final HexFormat HEX = HexFormat.of();

    /**
     * Spaces only group the input as tag, length and content; they are removed before parsing, so
     * "0101 FF" and "0101FF" give the same three bytes.
     */
    private static byte[] h(String pHex) {
        return HEX.parseHex(pHex.replace(" ", ""));
    }

    /** The value in a comparable form: bytes as hex, strings plain, times as epoch millis, containers as #size. */
    private static String v(AsnValue pValue) {
        // A bit string shows its bit count before its bytes, e.g. "2:c0" for two used bits of C0.
        if (pValue instanceof AsnBitString) {
            return ((AsnBitString) pValue).getBitCount() + ":" + HEX.formatHex(((AsnBitString) pValue).getBits());
        }
        if (pValue instanceof AsnBinaryValueBase) return HEX.formatHex(((AsnBinaryValueBase) pValue).getBytes());
        if (pValue instanceof AsnStringValueBase) return ((AsnStringValueBase) pValue).getValue();
        if (pValue instanceof AsnTimeValueBase) return "" + ((AsnTimeValueBase) pValue).getValue().getTime();
        if (pValue instanceof AsnContainerValueBase) return "#" + ((AsnContainerValueBase) pValue).size();
        // NULL renders as "-"; any other value falls back to its own toString.
        return pValue instanceof AsnNull ? "-" : pValue.toString();
    }

    /**
     * Decodes exactly one PDU from the hex and renders it with v.
     */
    private static String d(String pHex) throws Exception {
        return v(AsnTool.decodeOne(h(pHex)));
    }

    private static AsnTag tag(AsnTagClass pClass, boolean pbConstructed, int pnNumber) {
        return new AsnTagImpl(pClass, pbConstructed ? AsnTagNature.CONSTRUCTED : AsnTagNature.PRIMITIVE, pnNumber);
    }

    @Test
    void decodeOneGivesEveryUniversalType() throws Exception {
        // Each row holds a TLV, the class expected and v's rendering. Traced: 0101FF is tag 01,
        // length 1, content FF, giving true; 030206C0 has 06 unused bits in C0, leaving 2 bits;
        // 090380FF03 is a binary REAL with exponent FF = -1 and mantissa 3, so 3 x 2^-1 = 1.5.
        Object[][] rows = {
            {"0101FF", AsnBoolean.class, "true"},
            {"020105", AsnInteger.class, "5"},
            {"030206C0", AsnBitString.class, "2:c0"},
            {"04020102", AsnOctetString.class, "0102"},
            {"0500", AsnNull.class, "-"},
            {"06032A0304", AsnObjectIdentifier.class, "1.2.3.4"},
            {"070141", AsnObjectDescriptor.class, "A"},
            {"090380FF03", AsnReal.class, "1.5"},
            {"0A0102", AsnEnumerated.class, "2"},
            {"0C02C3A9", AsnUTF8String.class, "\u00e9"},
            {"0D03018100", AsnRelativeOID.class, ".1.128"},
            {"3103020107", AsnSet.class, "#1"},
            {"120131", AsnNumericString.class, "1"},
            {"130141", AsnPrintableString.class, "A"},
            {"140141", AsnTeletexString.class, "A"},
            {"150141", AsnVideotexString.class, "A"},
            {"160141", AsnIA5String.class, "A"},
            {"170D3939313233313233353935395A", AsnUTCTime.class, "946684799000"},
            {"180F32303234303130313030303030305A", AsnGeneralizedTime.class, "1704067200000"},
            {"190141", AsnGraphicString.class, "A"},
            {"1A0141", AsnVisibleString.class, "A"},
            {"1B0141", AsnGeneralString.class, "A"},
            {"1C0400000041", AsnUniversalString.class, "A"},
            {"1E020041", AsnBMPString.class, "A"},
            {"2800", AsnExternal.class, "#0"},
            {"2B00", AsnEmbeddedPdv.class, "#0"},
            {"3D00", AsnCharacterString.class, "#0"},
        };
        StringBuilder body = new StringBuilder();
        for (Object[] row : rows) body.append(row[0]);
        // All rows go into one SEQUENCE with a one-octet long-form length (81, then the byte
        // count), so the body must stay under 256 bytes; the rows total 118 bytes, making the
        // header 308176.
        AsnSequence seq = (AsnSequence) AsnTool.decodeOne(h("3081" + String.format("%02X", body.length() / 2) + body));
        assertEquals(rows.length, seq.size());
        for (int i = 0; i < rows.length; i++) {
            assertSame(rows[i][1], seq.get(i).getClass(), (String) rows[i][0]);
            assertEquals(rows[i][2], v(seq.get(i)), (String) rows[i][0]);
        }
        // Row 11 is the SET 3103020107, whose only member is INTEGER 7.
        assertEquals("7", v(((AsnSet) seq.get(11)).get(0)));
    }

    @Test
    void decodeManyGivesPDUsBackToBack() throws Exception {
        // Two complete PDUs follow each other with no wrapper; decodeMany returns them in input
        // order.
        ReadOnlyList<AsnValue> pdus = AsnTool.decodeMany(h("020101 0500"));
        assertEquals(2, pdus.size());
        assertEquals("1", v(pdus.get(0)));
        assertInstanceOf(AsnNull.class, pdus.get(1));
    }

    @Test
    void definiteAndIndefiniteSequenceDecodeEqual() throws Exception {
        AsnValue definite = AsnTool.decodeOne(h("3006 020101 0401AA"));
        assertEquals("#2", v(definite));
        // The same members with length 80 and closing end-of-contents octets 0000 must give a
        // value equal to the definite-length form.
        assertEquals(definite, AsnTool.decodeOne(h("3080 020101 0401AA 0000")));
    }

    @Test
    void constructedOctetStringJoinsSegments() throws Exception {
        // A constructed OCTET STRING (24) joins its primitive segments 0102 and 03, both with
        // indefinite length and with definite length 07 = 4 + 3 bytes.
        assertEquals("010203", d("2480 04020102 040103 0000"));
        assertEquals("010203", d("2407 04020102 040103"));
    }

    @Test
    void otherTagClassesGiveUnknownValuesWithTheTagRead() throws Exception {
        // Tag bytes traced: 41 is APPLICATION, primitive, number 1; A0 is CONTEXT_SPECIFIC,
        // constructed, number 0, holding INTEGER 5; DF is PRIVATE, primitive, with the multi-octet
        // number 81 48 = 1 x 128 + 72 = 200.
        ReadOnlyList<AsnValue> pdus = AsnTool.decodeMany(h("4101AA A003020105 DF814801BB"));
        assertInstanceOf(AsnUnknownExtension.class, pdus.get(0));
        assertEquals(tag(AsnTagClass.APPLICATION, false, 1), pdus.get(0).getTag());
        assertEquals("aa", v(pdus.get(0)));
        AsnUnknownStructure structure = (AsnUnknownStructure) pdus.get(1);
        assertEquals(tag(AsnTagClass.CONTEXT_SPECIFIC, true, 0), structure.getTag());
        assertEquals("5", v(structure.get(0)));
        assertInstanceOf(AsnUnknownExtension.class, pdus.get(2));
        assertEquals(tag(AsnTagClass.PRIVATE, false, 200), pdus.get(2).getTag());
        assertEquals("bb", v(pdus.get(2)));
    }

    @Test
    void decodeAsReadsThePDUAsTheGivenType() throws Exception {
        // 65 is APPLICATION, constructed, number 5; decodeAs reads its content as a SEQUENCE yet
        // keeps the tag as read.
        AsnSequence seq = (AsnSequence) AsnTool.decodeAs(h("6503020107"), AsnTags.SEQUENCE);
        assertEquals(tag(AsnTagClass.APPLICATION, true, 5), seq.getTag());
        assertInstanceOf(AsnInteger.class, seq.get(0));
        assertEquals("7", v(seq.get(0)));
    }

    @Test
    void listenerSeesEventsInOrderWithOffsetsAndContext() throws Exception {
        AsnBerDecoderImpl decoder = new AsnBerDecoderImpl();
        AsnBerDecodingContext ctx = decoder.createBerContext(new ByteArrayInputStream(h("3003020105")));
        List<String> events = new ArrayList<>();
        ctx.addDecodingListener(new AsnBerDecodingListener() {
            private void add(String pKind, AsnBerDecodingContextInfo pInfo, AsnBerNode pNode) {
                events.add(pKind + pNode.getOffset() + "/" + pNode.getDataOffset() + "@" + pInfo.getContextDescriptor());
            }
            @Override public void tagBegin(AsnBerDecodingContextInfo pInfo, AsnBerNode pNode) { add("B", pInfo, pNode); }
            @Override public void tagValue(AsnBerDecodingContextInfo pInfo, AsnBerNode pNode) { add("V", pInfo, pNode); }
            @Override public void tagEnd(AsnBerDecodingContextInfo pInfo, AsnBerNode pNode, Exception pEx) { add("E", pInfo, pNode); }
        });
        decoder.readNextPDU(ctx);
        assertFalse(decoder.hasMoreDataAvailable(ctx));
        // Offsets are each node's start and its content start: the sequence starts at 0 with data
        // at 2, the integer at 2 with data at 4. Only the primitive integer gets a V event, ends
        // come innermost first, and the context descriptor is empty at top level and 16 inside the
        // sequence.
        assertEquals(List.of("B0/2@", "B2/4@16", "V2/4@16", "E2/4@16", "E0/2@"), events);
    }

    @Test
    void childLongerThanParentFailsFast() {
        // The sequence declares 3 content bytes but its INTEGER needs 2 + 2 = 4, so decoding
        // through AsnTool throws.
        assertThrows(AsnBerException.class, () -> AsnTool.decodeOne(h("3003 02020102")));
    }

    @Test
    void childLongerThanParentIsTruncatedWithoutFailFast() throws Exception {
        AsnBerDecoderImpl decoder = new AsnBerDecoderImpl();
        // The same overflow with fail-fast off: the OCTET STRING claims 3 bytes where the sequence
        // leaves only 2, so it is cut to 0102, and the following 0500 is still read as a second
        // PDU.
        AsnBerDecodingContext ctx = decoder.createBerContext(new ByteArrayInputStream(h("3004 04030102 0500")));
        AsnBerStructureBuilder builder = new AsnBerStructureBuilder();
        ctx.addDecodingListener(builder);
        ctx.setFailFast(false);
        while (decoder.hasMoreDataAvailable(ctx)) decoder.readNextPDU(ctx);
        assertEquals(2, builder.getDecodedPDUs().size());
        assertEquals("0102", v(((AsnSequence) builder.getDecodedPDUs().get(0)).get(0)));
        assertInstanceOf(AsnNull.class, builder.getDecodedPDUs().get(1));
    }

    @Test
    void missingEndOfContentsFails() {
        // Indefinite length 80 with the input ending before the 0000 end-of-contents octets; the
        // message must say so.
        Exception ex = assertThrows(AsnBerException.class, () -> AsnTool.decodeOne(h("3080 020105")));
        assertTrue(ex.getMessage().contains("missing end-of-contents tag"), ex.getMessage());
    }

    @Test
    void restOfFailingPDUIsSkipped() throws Exception {
        AsnBerDecoderImpl decoder = new AsnBerDecoderImpl();
        // The sequence's 5 content bytes hold a two-byte BOOLEAN (0102FFFF) and a 00. The first
        // readNextPDU throws, and the next call starts after those 5 bytes at INTEGER 7, so the
        // builder holds only that value.
        AsnBerDecodingContext ctx = decoder.createBerContext(new ByteArrayInputStream(h("3005 0102FFFF 00 020107")));
        AsnBerStructureBuilder builder = new AsnBerStructureBuilder();
        ctx.addDecodingListener(builder);
        assertThrows(AsnBerException.class, () -> decoder.readNextPDU(ctx));
        decoder.readNextPDU(ctx);
        assertEquals(1, builder.getDecodedPDUs().size());
        assertEquals("7", v(builder.getDecodedPDUs().get(0)));
    }

    @Test
    void realContentRules() throws Exception {
        // First content octet traced: empty content is 0; 94 is binary, base 8, scale 1, so 1 x
        // 2^1 x 8^1 = 16; E0 is negative base 16, giving -8 x 16^-1 = -0.5; 83 takes exponent
        // length 01 from the next octet, so 3 x 2^2 = 12; 01 to 03 are decimal forms, including
        // "-1,5" with a comma; 40 to 43 are +inf, -inf, NaN and -0.
        String[] reals = {"0900", "090394 01 01", "0903E0 FF 08", "090483 01 02 03", "090401 313233",
            "090502 2D312C35", "090603 3135452D31", "090140", "090141", "090142", "090143"};
        double[] expected = {0.0, 16.0, -0.5, 12.0, 123.0, -1.5, 1.5, Double.POSITIVE_INFINITY,
            Double.NEGATIVE_INFINITY, Double.NaN, -0.0};
        for (int i = 0; i < reals.length; i++) {
            AsnReal real = (AsnReal) AsnTool.decodeOne(h(reals[i]));
            // JUnit compares these doubles by bit pattern, so NaN matches NaN and -0.0 must not
            // come out as 0.0.
            assertEquals(expected[i], real.getValue().doubleValue(), reals[i]);
        }
    }

    @Test
    void oidAndIntegerContentRules() throws Exception {
        // The first octet packs two arcs as 40 x first + second: 27 = 39 gives 0.39, 4F = 79 gives
        // 1.39, and from 80 on the first arc is 2, so 50 gives 2.0 and 88 37 = 1079 gives 2.999.
        assertEquals("0.39", d("060127"));
        assertEquals("1.39", d("06014F"));
        assertEquals("2.0", d("060150"));
        assertEquals("2.999.3", d("0603 8837 03"));
        // 82 followed by eight 80 octets and a final 00 is 2 x 128^9 = 2^64, an arc beyond the
        // long range.
        assertEquals("1.2.18446744073709551616", d("060B 2A 82808080808080808000"));
        assertEquals(".42.3", d("0D02 2A03"));
        // 83 has its continuation bit set but no octet follows within the content.
        assertThrows(AsnBerException.class, () -> d("0602 2A83"));
        // INTEGER content is two's complement: 80 is -128, a leading 00 keeps 0080 positive at
        // 128, FF7F is -129, and nine-byte contents reach plus and minus 2^64.
        assertEquals("-128", d("020180"));
        assertEquals("128", d("02020080"));
        assertEquals("-129", d("0202FF7F"));
        assertEquals("18446744073709551616", d("0209 010000000000000000"));
        assertEquals("-18446744073709551616", d("0209 FF0000000000000000"));
    }

    @Test
    void timeAndCharsetContentRules() throws Exception {
        // UTCTime years wrap: year digits 50 give a negative epoch value, while 49 gives one later
        // than 99 gives.
        assertEquals("-631152000000", d("170D 3530303130313030303030305A"));
        assertEquals("2524607999000", d("170D 3439313233313233353935395A"));
        // A +0100 offset makes the instant one hour earlier than the same digits read as UTC
        // (946681200000 is 3600000 ms below 946684800000); the .5 fraction adds 500 ms, and an
        // hour-only offset +01 is also accepted.
        assertEquals("946681200000", d("170F 303030313031303030302B30313030"));
        assertEquals("1704063600500", d("1815 32303234303130313030303030302E352B30313030"));
        assertEquals("1709206496000", d("1811 32303234303232393132333435362B3031"));
        // BMPString is read as two bytes per character (20AC is the euro sign) and UniversalString
        // as four, so code point 1F600 comes back as a surrogate pair.
        assertEquals("A\u20ac", d("1E04 004120AC"));
        assertEquals("\ud83d\ude00", d("1C04 0001F600"));
    }

    @Test
    void longLengthsAndHighTagNumbers() throws Exception {
        // Long-form lengths: 81 means one length octet follows (03), 82 means two (0002).
        assertEquals("010203", d("048103 010203"));
        assertEquals("aabb", d("04820002 AABB"));
        // Tag number bits 11111 switch to the multi-octet form: 1F gives 31, and 81 00 gives 1 x
        // 128 + 0 = 128.
        assertEquals(tag(AsnTagClass.APPLICATION, false, 31), AsnTool.decodeOne(h("5F1F00")).getTag());
        assertEquals(tag(AsnTagClass.APPLICATION, false, 128), AsnTool.decodeOne(h("5F810000")).getTag());
        // readTagLength alone handles lengths beyond int: 84 plus four FF octets is 2^32 - 1, and
        // 89 with nine octets is 2^64.
        assertEquals("4294967295",
                new AsnBerInputStream(new ByteArrayInputStream(h("84FFFFFFFF"))).readTagLength().getTagLength().toString());
        assertEquals("18446744073709551616", new AsnBerInputStream(new ByteArrayInputStream(
                h("89010000000000000000"))).readTagLength().getTagLength().toString());
        // The same 2^64 length on an OCTET STRING is rejected with AsnBerException when a value is
        // decoded.
        assertThrows(AsnBerException.class, () -> d("0489 010000000000000000"));
    }

    @Test
    void truncatedInputNeverGivesAValue() throws Exception {
        // Each input stops early: a tag without a length, an unfinished tag number, a cut length,
        // a short sequence, a REAL shorter than its declared length, a REAL header asking for a
        // two-octet exponent with one octet left, and indefinite forms without end-of-contents.
        for (String input : new String[] {"02", "9F81", "048200", "3003 0201", "0903 80FF", "0902 8101",
                "2480 0401AA", "3080 020105"}) {
            AsnBerDecoderImpl decoder = new AsnBerDecoderImpl();
            AsnBerDecodingContext ctx = decoder.createBerContext(new ByteArrayInputStream(h(input)));
            AsnBerStructureBuilder builder = new AsnBerStructureBuilder();
            ctx.addDecodingListener(builder);
            Exception ex = assertThrows(Exception.class, () -> decoder.readNextPDU(ctx));
            // Either EOFException or AsnBerException is accepted, but the builder must never
            // receive a value.
            assertTrue(ex instanceof EOFException || ex instanceof AsnBerException, input + ": " + ex);
            assertEquals(0, builder.getDecodedPDUs().size(), input);
        }
    }
}
