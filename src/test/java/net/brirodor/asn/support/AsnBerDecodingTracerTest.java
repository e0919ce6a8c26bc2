/*
 * Checks the text traces of BER decoding. AsnTool.toString prints a value in detailed or compact
 * form; AsnBerDecodingTracer writes to a stream while AsnTool.decodeMany decodes, shaped by an
 * AsnBerDecodingTracerConfigImpl. Expected text is built with lines() so the platform line
 * separator matches. The last test shows how a decode failure marks each open brace.
 */
package net.brirodor.asn.support;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import net.brirodor.asn.AsnException;
import net.brirodor.asn.value.AsnInteger;
import net.brirodor.asn.value.AsnObjectIdentifier;
import net.brirodor.asn.value.AsnPrintableString;
import net.brirodor.asn.value.AsnSequence;

class AsnBerDecodingTracerTest {

	// the given lines, each ended by the platform line separator
	private static String lines(String... pLines) {
		final StringBuilder text = new StringBuilder();
		for (String line : pLines) {
			text.append(line).append(System.lineSeparator());
		}
		return text.toString();
	}

	@Test
	void toStringShowsDetailCompactAndNames() throws AsnException {
		final AsnSequence seq = new AsnSequence();
		seq.add(new AsnInteger(BigInteger.valueOf(5)));
		seq.add(new AsnObjectIdentifier("1.2.840.113549.1.1.1"));
		seq.add(new AsnPrintableString("Hi"));

		// Offsets follow the encoding: the SEQUENCE header takes 2 bytes, the INTEGER 3 and so
		// starts the OID at 5, and the OID 11 so starts the string at 16; the content length is 3
		// + 11 + 4 = 18.
		assertEquals(lines("off: 0 (0x0)", "typ: SEQUENCE", "len: definite:18(0x12)", "{",
				"  off: 2 (0x2)", "  typ: INTEGER", "  len: definite:1(0x1)", "  val: 5", "  ----",
				"  off: 5 (0x5)", "  typ: OBJECT IDENTIFIER", "  len: definite:9(0x9)", "  val: 1.2.840.113549.1.1.1", "  ----",
				"  off: 16 (0x10)", "  typ: PrintableString", "  len: definite:2(0x2)", "  val: 'Hi'", "}"),
				AsnTool.toString(seq));
		// With the compact flag the off: and len: lines are left out.
		assertEquals(lines("typ: SEQUENCE", "{", "  typ: INTEGER", "  val: 5", "  ----",
				"  typ: OBJECT IDENTIFIER", "  val: 1.2.840.113549.1.1.1", "  ----",
				"  typ: PrintableString", "  val: 'Hi'", "}"),
				AsnTool.toString(seq, true));
		// The byte-array form with an OID formatter prints component names in place of the dotted
		// numbers.
		assertTrue(AsnTool.toString(AsnTool.encode(seq), true, new AsnOIDFormatterImpl(false, true, false))
				.contains(lines("  val: iso member-body us rsadsi pkcs pkcs-1 rsaEncryption")));
	}

	@Test
	void compactConstructedOctetStringClosesItsBraces() throws AsnException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final AsnBerDecodingTracer tracer = new AsnBerDecodingTracer(out);
		tracer.setCompact(true);
		// 24 80 opens a constructed OCTET STRING of indefinite length, closed by the two trailing
		// zero bytes.
		AsnTool.decodeMany(new byte[] { 0x30, 0x08, 0x24, (byte) 0x80, 0x04, 0x02, (byte) 0xAB, (byte) 0xCD, 0, 0 }, null, tracer);
		// In compact form the constructed string shows as one value line, and the outer brace is
		// still closed.
		assertEquals(lines("[PDU] {", "  [1]: [ABCD]", "}"), out.toString());
	}

	@Test
	void configuredTracerPrintsTheChosenLines() throws AsnException {
		final AsnBerDecodingTracerConfigImpl config = new AsnBerDecodingTracerConfigImpl();
		config.setIndentDepth(3);
		config.setShowOffset(true);
		config.setShowBraces(true);
		config.setShowTags(true);
		config.setShowName(true);
		config.setShowValue(true);
		config.setShowSeparator(true);
		config.setShowClass(false);
		// The tracer gets the copy, so the later change to config does not reach it.
		final AsnBerDecodingTracerConfigImpl copy = config.duplicate();
		assertEquals(config, copy);
		config.setShowClass(true);
		assertNotEquals(config, copy);
		assertFalse(copy.isShowClass());

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final AsnBerDecodingTracer tracer = new AsnBerDecodingTracer(out);
		tracer.configure(copy);
		// A SEQUENCE of two INTEGERs, 5 and 7, at offsets 2 and 5.
		AsnTool.decodeMany(new byte[] { 0x30, 0x06, 0x02, 0x01, 0x05, 0x02, 0x01, 0x07 }, null, tracer);
		// The output has no typ: or len: lines, and children are indented by the configured 3
		// spaces.
		assertEquals(lines("off: 0 (0x0)", "tag: UNIVERSAL-16(0x10)-CONSTRUCTED", "nam: [PDU]", "{",
				"   off: 2 (0x2)", "   tag: UNIVERSAL-2(0x2)-PRIMITIVE", "   nam: [1]", "   val: 5", "   ----",
				"   off: 5 (0x5)", "   tag: UNIVERSAL-2(0x2)-PRIMITIVE", "   nam: [2]", "   val: 7", "}"),
				out.toString());
	}

	@Test
	void failureIsReportedOnTheInnermostFailedBrace() {
		final AsnBerDecodingTracerConfigImpl config = new AsnBerDecodingTracerConfigImpl();
		config.setIndentDepth(2);
		config.setShowBraces(true);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final AsnBerDecodingTracer tracer = new AsnBerDecodingTracer(out);
		tracer.configure(config);
		// the INTEGER claims 5 content bytes where its SEQUENCE holds only 2
		final AsnException failure = assertThrows(AsnException.class,
				() -> AsnTool.decodeMany(new byte[] { 0x30, 0x06, 0x30, 0x04, 0x02, 0x05, 0x01, 0x02 }, null, tracer));
		// The inner brace closes with the full failure message, while the outer brace gets only
		// the bare marker.
		assertEquals(lines("{", "  {", "  }### FAILED: " + failure.getMessage(), "}### FAILED"), out.toString());
	}
}
