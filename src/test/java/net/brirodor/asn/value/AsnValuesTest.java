/*
 * Tests the ASN value types: copies from duplicate() must be equal and distinct, with the same
 * hash code, and compare as zero. It also checks object-identifier parent and relative arithmetic,
 * bit-string packing and formatting, narrowing of integers, and the special cases of reals. For
 * sequences it covers lookup by tag, deep copying, removal and assignment, and it round-trips bit
 * strings through AsnXml.
 */
package net.brirodor.asn.value;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTags;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.support.AsnXml;

import org.junit.jupiter.api.Test;

class AsnValuesTest {
	@Test
	void simpleValuesReadBackDuplicateAndCompare() {
		// Later assertions read entries by position: 2 is the UTF-8 string, 3 the octets, 4 the
		// time and 5 the integer.
		List<AsnValue> values = List.of(new AsnBoolean(true), new AsnNull(), new AsnUTF8String("h\u00e9"),
				new AsnOctetString(new byte[] {1, 2}), new AsnGeneralizedTime(new Date(0)),
				new AsnInteger(BigInteger.TEN), new AsnReal(1.5), new AsnObjectIdentifier("1.2"),
				new AsnBitString("101"));
		for (AsnValue v : values) {
			AsnValue copy = v.duplicate();
			assertNotSame(v, copy);
			assertEquals(v, copy);
			assertEquals(v.hashCode(), copy.hashCode());
			assertEquals(0, v.compareTo(copy));
		}
		assertEquals("h\u00e9", ((AsnUTF8String) values.get(2)).getValue());
		assertArrayEquals(new byte[] {1, 2}, ((AsnOctetString) values.get(3)).getBytes());
		assertEquals(new Date(0), ((AsnGeneralizedTime) values.get(4)).getValue());
		assertNotEquals(new AsnBoolean(true), new AsnBoolean(false));
		// The same text in a different string type is not equal, so the value's type takes part in
		// equality.
		assertNotEquals(new AsnUTF8String("a"), new AsnIA5String("a"));
		assertTrue(new AsnUTF8String("a").compareTo(new AsnUTF8String("b")) < 0);
		// a tag reset to the type's tag is the tag a new value starts with
		AsnInteger reset = new AsnInteger(BigInteger.TEN);
		reset.setTag(null);
		assertEquals(values.get(5), reset);
		assertEquals(values.get(5).hashCode(), reset.hashCode());
		assertEquals(0, values.get(5).compareTo(reset));
	}

	@Test
	void oidsBitStringsIntegersAndReals() {
		AsnObjectIdentifier oid = new AsnObjectIdentifier("1.2.840.113549");
		AsnObjectIdentifier parent = oid.getParent();
		assertEquals("1.2.840", parent.toString());
		assertTrue(parent.isParentOf(oid));
		assertFalse(oid.isParentOf(parent));
		assertTrue(parent.compareTo(oid) < 0);
		// Removing the three parent arcs of 1.2.840 leaves the single arc 113549; the parent has
		// no relative form under its own child, so it yields null.
		assertEquals(new AsnRelativeOID(113549), oid.makeRelative(parent));
		assertNull(parent.makeRelative(oid));

		// 0xAB gives 10101011 and 0xC0 gives 11000000, and only 12 bits count, giving
		// 10101011'1100. Bits 8 to 11 are 1100, so bit 9 is set and bit 10 is clear.
		AsnBitString bits = new AsnBitString(new byte[] {(byte) 0xAB, (byte) 0xC0}, 12);
		assertEquals("10101011'1100", bits.formatBinary(true));
		assertTrue(bits.getBit(9));
		assertFalse(bits.getBit(10));
		// The same two bytes built without a length are not equal, so the bit count takes part in
		// equality.
		assertNotEquals(new AsnBitString(new byte[] {(byte) 0xAB, (byte) 0xC0}), bits);
		// The text "101" is packed from the high end of the byte: 10100000 is 0xA0.
		assertArrayEquals(new byte[] {(byte) 0xA0}, new AsnBitString("101").getBits());

		AsnIntegralNumberImpl three = new AsnIntegralNumberImpl(3);
		assertTrue(three.compareTo(3.5) < 0);
		assertTrue(three.compareTo(new AtomicLong(2)) > 0);

		AsnInteger small = new AsnInteger(BigInteger.valueOf(100));
		// A value of 100 comes back as a Byte.
		assertEquals(Byte.valueOf((byte) 100), small.getValue());
		AsnInteger negative = new AsnInteger(BigInteger.valueOf(-70000));
		assertTrue(negative.isNegative());
		// -70000 fits in an int, but 2 to the 40 below does not.
		assertTrue(negative.isValueAnInt());
		assertEquals(-70000, negative.getValueAsInt());
		AsnInteger large = new AsnInteger(BigInteger.ONE.shiftLeft(40));
		assertFalse(large.isValueAnInt());
		assertTrue(large.isPositive());
		assertEquals(BigInteger.ONE.shiftLeft(40), large.getBigValue());
		AsnInteger fromLong = new AsnInteger();
		fromLong.setValue(100L);
		assertEquals(small, fromLong);

		assertTrue(new AsnReal(-0.0).isZero());
		assertTrue(new AsnReal(Double.NEGATIVE_INFINITY).isNegativeInfinity());
		assertTrue(new AsnReal(Float.POSITIVE_INFINITY).isInfinity());
		assertTrue(new AsnReal(0.1f).hasSameNumericalValue(0.1));
		assertFalse(new AsnReal(1.0).hasSameNumericalValue(new AsnReal(1.1)));
		// Double 1.0 and float 1.0 are not equal, even though hasSameNumericalValue above matches
		// a float and a double.
		assertNotEquals(new AsnReal(1.0), new AsnReal(1.0f));
	}

	@Test
	void containersFindDuplicateAndRemoveItems() {
		AsnTag ctx0 = new AsnBoolean().getType().deriveContextTag(0);
		AsnBoolean flag = new AsnBoolean(true);
		flag.setTag(ctx0);
		AsnInteger number = new AsnInteger(BigInteger.ONE);
		AsnSequence seq = new AsnSequence();
		seq.addAll(number, new AsnUTF8String("x"), flag);

		assertSame(number, seq.getItemByTag(AsnTags.INTEGER));
		assertSame(flag, seq.getItemByTag(ctx0));
		// The boolean was retagged to context 0, so its universal BOOLEAN tag no longer finds it.
		assertNull(seq.getItemByTag(AsnTags.BOOLEAN));
		assertSame(flag, seq.getItemByTagAndClass(ctx0, AsnBoolean.class));
		// A matching tag with the wrong class returns null.
		assertNull(seq.getItemByTagAndClass(AsnTags.INTEGER, AsnReal.class));

		AsnSequence copy = seq.duplicate();
		assertEquals(seq, copy);
		// The copy holds new item objects, so removing one from the copy leaves the original with
		// three.
		assertNotSame(number, copy.get(0));
		copy.remove(copy.getItemByTag(ctx0));
		assertEquals(2, copy.size());
		assertEquals(3, seq.size());
		assertNotEquals(seq, copy);
	}

	@Test
	void assignReplacesTheItemsOfANonEmptyContainer() {
		AsnSequence a = new AsnSequence();
		a.add(new AsnInteger(BigInteger.ONE));
		AsnSequence b = new AsnSequence();
		b.addAll(new AsnInteger(BigInteger.TWO), new AsnNull());
		a.assign(b);
		assertEquals(b, a);
		assertEquals(2, a.size());
		// After assign, the target holds copies of the source's items, not the same objects.
		assertNotSame(b.get(0), a.get(0));
	}

	@Test
	void shortBitStringWithLeadingZeroSurvivesTheXmlRoundTrip() throws Exception {
		AsnXml xml = new AsnXml();
		for (AsnBitString bits : new AsnBitString[] {new AsnBitString(new byte[] {0x30}, 4), new AsnBitString(new byte[1])})
			assertEquals(bits, xml.xmlToAsn(xml.asnToXml(bits)));
		// Four bits 0011 packed from the high end give 0x30, so the text form equals the byte
		// form.
		assertEquals(new AsnBitString(new byte[] {0x30}, 4), new AsnBitString("0011"));
	}
}
