/*
 * Checks AsnXml, which converts ASN values to DOM documents and back. roundTrip validates each
 * document against AsnXml's schema and compares the BER bytes before and after, so each test also
 * checks that the schema accepts the document and that nothing is lost. Tests cover every
 * universal kind, times under other zones and locales, guessing of unknown primitive content,
 * base64 line wrapping, a missing tag attribute, nested BER inside octet strings, and OID
 * formatting.
 */
package net.brirodor.asn.support;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.transform.dom.DOMSource;

import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.value.*;
import net.brirodor.util.xml.XmlTool;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

class AsnXmlTest {

	/** Converts to XML, validates against the schema, converts back and compares the BER bytes. */
	private static Document roundTrip(AsnXml xml, AsnValue value) throws Exception {
		Document doc = xml.asnToXml(value);
		// The validator throws on any schema mismatch, which fails the test.
		AsnXml.getSchema().newValidator().validate(new DOMSource(doc));
		// Comparing encodings makes any lost tag, type or content byte show as a difference.
		assertArrayEquals(AsnTool.encode(value), AsnTool.encode(xml.xmlToAsn(doc)));
		return doc;
	}

	private static AsnUnknownExtension unknown(AsnTagClass tagClass, int number, byte[] content) {
		AsnUnknownExtension value = new AsnUnknownExtension(new AsnTagImpl(tagClass, AsnTagNature.PRIMITIVE, number));
		value.setContent(content);
		return value;
	}

	private static byte[] bytes(int count) {
		// i*7+1 gives varied, non-zero starting bytes such as 1, 8, 15; the cast wraps the value
		// above 255.
		byte[] result = new byte[count];
		for (int i = 0; i < count; i++)
			result[i] = (byte) (i * 7 + 1);
		return result;
	}

	@Test
	void everyKindIsValidAndRoundTrips() throws Exception {
		AsnSequence sequence = new AsnSequence();
		sequence.add(new AsnBoolean(true));
		sequence.add(new AsnBoolean(false));
		sequence.add(new AsnInteger(BigInteger.valueOf(-129)));
		sequence.add(new AsnBitString("101"));
		sequence.add(new AsnBitString(bytes(3)));
		sequence.add(new AsnOctetString(bytes(2)));
		sequence.add(new AsnOctetString(bytes(40)));
		sequence.add(new AsnNull());
		sequence.add(new AsnObjectIdentifier("1.2.840.113549"));
		sequence.add(new AsnRelativeOID("3.4"));
		sequence.add(new AsnReal(1.5));
		sequence.add(new AsnEnumerated(BigInteger.valueOf(3)));
		sequence.add(new AsnObjectDescriptor("descr"));
		sequence.add(new AsnUTF8String("\u00e4 utf8"));
		sequence.add(new AsnNumericString("123 45"));
		sequence.add(new AsnPrintableString("Printable"));
		sequence.add(new AsnTeletexString("teletex"));
		sequence.add(new AsnVideotexString("videotex"));
		sequence.add(new AsnIA5String("ia5@x"));
		sequence.add(new AsnGraphicString("graphic"));
		sequence.add(new AsnVisibleString("visible"));
		sequence.add(new AsnGeneralString("general"));
		sequence.add(new AsnUniversalString("universal"));
		sequence.add(new AsnBMPString("bmp \u20ac"));
		sequence.add(new AsnCharacterString());
		sequence.add(new AsnExternal());
		sequence.add(new AsnEmbeddedPdv());
		sequence.add(new AsnUTCTime(new Date(1700000000000L)));
		sequence.add(new AsnGeneralizedTime(new Date(1700000000123L)));
		AsnSet set = new AsnSet();
		set.add(new AsnInteger(BigInteger.ONE));
		sequence.add(set);
		sequence.add(AsnTaggedValueTool.newContextSpecificTaggedValue(2, new AsnInteger(BigInteger.TEN)));
		sequence.add(unknown(AsnTagClass.APPLICATION, 7, new byte[] { 1, 2, 3 }));

		Element root = roundTrip(new AsnXml(), sequence).getDocumentElement();
		assertEquals("SEQUENCE", root.getTagName());
		// One child element for each item, so no text nodes lie between them.
		assertEquals(sequence.size(), root.getChildNodes().getLength());
		Element last = (Element) root.getLastChild();
		assertEquals("UNKNOWN", last.getTagName());
		// The tag attribute holds a class prefix and the number: app:7 here, ctx:2 for the tagged
		// INTEGER before it.
		assertEquals("app:7", last.getAttribute("tag"));
		assertEquals("ctx:2", ((Element) last.getPreviousSibling()).getAttribute("tag"));
	}

	@Test
	void timesKeepTheirInstantInAnyZoneAndLocale() throws Exception {
		String[] zones = { "Asia/Kolkata", "America/St_Johns" };
		String[] locales = { "th-TH", "ar-EG" }; // a Buddhist calendar, Arabic-Indic digits
		// Each text uses the zone's own offset, +05:30 and -03:30, with ASCII digits and a
		// Gregorian year whatever the locale.
		String[] texts = { "2023-11-15T03:43:20.123+05:30", "2023-11-14T18:43:20.123-03:30" };
		Date utc = new Date(1700000000000L); // 2023-11-14T22:13:20Z
		Date generalized = new Date(1700000000123L);
		AsnSequence sequence = new AsnSequence();
		sequence.add(new AsnUTCTime(utc));
		sequence.add(new AsnGeneralizedTime(generalized));
		AsnXml xml = new AsnXml();
		TimeZone saved = TimeZone.getDefault();
		Locale savedLocale = Locale.getDefault();
		try {
			for (int i = 0; i < zones.length; i++) {
				TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
				Locale.setDefault(Locale.forLanguageTag(locales[i]));
				Document doc = roundTrip(xml, sequence);
				// The last child is the GeneralizedTime, whose text keeps the milliseconds .123.
				assertEquals(texts[i], ((Element) doc.getDocumentElement().getLastChild()).getAttribute("value"));
				// Read back in the other zone, so only the written offset can keep the instant.
				TimeZone.setDefault(TimeZone.getTimeZone(zones[1 - i]));
				AsnSequence back = (AsnSequence) xml.xmlToAsn(doc);
				assertEquals(utc, ((AsnUTCTime) back.get(0)).getValue(), zones[i]);
				assertEquals(generalized, ((AsnGeneralizedTime) back.get(1)).getValue(), zones[i]);
			}
		} finally {
			TimeZone.setDefault(saved);
			Locale.setDefault(savedLocale);
		}
	}

	@Test
	void unknownPrivateTextIsGuessedOnlyWhenAsked() throws Exception {
		// ASCII text under private tag 5, so a string type can be guessed from the content.
		AsnUnknownExtension value = unknown(AsnTagClass.PRIVATE, 5,
			"Hello World".getBytes(StandardCharsets.US_ASCII));
		AsnXml xml = new AsnXml();
		xml.setOIDFormatter(new AsnOIDFormatterImpl());

		xml.setGuessUnknownPrimitiveTypes(true);
		Element guessed = roundTrip(xml, value).getDocumentElement();
		// Which string type wins rests on the string charset constraints; any is read back alike.
		assertNotEquals("UNKNOWN", guessed.getTagName());
		assertEquals("priv:5", guessed.getAttribute("tag"));
		// Text content is the decoded string.
		assertEquals("Hello World", guessed.getTextContent());

		xml.setGuessUnknownPrimitiveTypes(false);
		Element raw = roundTrip(xml, value).getDocumentElement();
		assertEquals("UNKNOWN", raw.getTagName());
		assertEquals("priv:5", raw.getAttribute("tag"));
		Element hex = XmlTool.getFirstChildElement(raw);
		assertEquals("Hex", hex.getTagName());
		// Without guessing, the raw content is written as upper-case hex in a Hex child.
		assertEquals("48656C6C6F20576F726C64", hex.getTextContent());
	}

	@Test
	void wrappedBase64RoundTripsAndTaggedNeedsTag() throws Exception {
		AsnXml xml = new AsnXml();
		xml.setLargeBinaryContentLineWrapLength(64);
		Document doc = roundTrip(xml, new AsnOctetString(bytes(200)));
		// 200 bytes become 268 base64 characters; at 64 per line that is 4 full lines and one of
		// 12.
		String text = XmlTool.getFirstChildElement(doc.getDocumentElement()).getTextContent();
		assertTrue(text.startsWith("\n") && text.endsWith("\n"), text);
		String[] lines = text.trim().split("\n");
		assertEquals(5, lines.length);
		assertEquals(64, lines[0].length());
		assertEquals(268 - 4 * 64, lines[4].length());

		Document tagged = xml.asnToXml(AsnTaggedValueTool.newContextSpecificTaggedValue(1, new AsnNull()));
		// Without its tag attribute a tagged element cannot be read back, which raises
		// IllegalArgumentException.
		tagged.getDocumentElement().removeAttribute("tag");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> xml.xmlToAsn(tagged));
		assertTrue(e.getMessage().startsWith("missing tag attribute"), e.getMessage());
	}

	@Test
	void subStructuresAndOidFormat() throws Exception {
		AsnXml xml = new AsnXml();
		// Octet string content that decodes as BER is shown as a nested ASN element.
		xml.setParseSubStructures(true);
		// 300 encodes as 02 02 01 2C, which the converter finds inside the OCTET STRING.
		byte[] inner = AsnTool.encode(new AsnInteger(BigInteger.valueOf(300)));
		Element octets = roundTrip(xml, new AsnOctetString(inner)).getDocumentElement();
		Element asn = XmlTool.getFirstChildElement(octets);
		assertEquals("ASN", asn.getTagName());
		Element integer = XmlTool.getFirstChildElement(asn);
		assertEquals("INTEGER", integer.getTagName());
		assertEquals("300", integer.getAttribute("value"));

		AsnObjectIdentifier oid = new AsnObjectIdentifier("1.2.840.113549");
		Element plain = roundTrip(xml, oid).getDocumentElement();
		assertEquals("1.2.840.113549", plain.getAttribute("value"));
		// Without a formatter only the value attribute is written.
		assertEquals(1, plain.getAttributes().getLength());
		AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl(true, true, false);
		xml.setOIDFormatter(formatter);
		Element formatted = roundTrip(xml, oid).getDocumentElement();
		NamedNodeMap attributes = formatted.getAttributes();
		assertEquals(2, attributes.getLength());
		assertEquals("1.2.840.113549", formatted.getAttribute("value"));
		// The DOM gives no attribute order, so the index is chosen to pick whichever attribute is
		// not value.
		int extra = attributes.item(0).getNodeName().equals("value") ? 1 : 0;
		assertEquals(formatter.format(oid), attributes.item(extra).getNodeValue());
	}
}
