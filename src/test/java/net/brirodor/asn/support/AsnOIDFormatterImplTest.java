/*
 * Checks AsnOIDFormatterImpl, which turns dotted OIDs into named components from built-in tables
 * and parses names back to numbers. Formatting depends on three options: showing names, always
 * showing numbers, and separating with dots. Tests cover the last component alone, a relative OID
 * added to a base, the extended name set loaded on demand, extra mappings that add but never
 * replace, and that loading logs no warning.
 */
package net.brirodor.asn.support;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import net.brirodor.asn.value.AsnObjectIdentifier;
import net.brirodor.asn.value.AsnRelativeOID;

class AsnOIDFormatterImplTest {

	private static final String RSA = "1.2.840.113549.1.1.1";

	@Test
	void formatShowsNamesNumbersAndSeparators() {
		// With these flags names are shown, numbers are not, and components are separated by
		// spaces.
		final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl(false, true, false);
		assertEquals("iso member-body us rsadsi pkcs pkcs-1 rsaEncryption", formatter.format(RSA));
		// The setters return the formatter, so they can be chained.
		formatter.setAlwaysDisplayNumbers(true).setSeparateWithDots(true);
		assertEquals("iso(1).member-body(2).us(840).rsadsi(113549).pkcs(1).pkcs-1(1).rsaEncryption(1)", formatter.format(RSA));
		formatter.setDisplayKnownNames(false);
		// With names off, the plain dotted text comes back even though numbers and dots are on.
		assertEquals(RSA, formatter.format(RSA));
		// a component without a name stays a number
		formatter.setDisplayKnownNames(true).setAlwaysDisplayNumbers(false).setSeparateWithDots(false);
		// Arc 77 has no name under pkcs-1, so it stays a number.
		assertEquals("iso member-body us rsadsi pkcs pkcs-1 77", formatter.format("1.2.840.113549.1.1.77"));
	}

	@Test
	void formatLastComponentOfAnAbsoluteAndOfARelativeOID() {
		final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl(true, true, true);
		assertEquals("rsaEncryption(1)", formatter.formatLastComponent(RSA));
		final AsnObjectIdentifier pkcs = new AsnObjectIdentifier("1.2.840.113549.1");
		// The relative OID 1.1 is added to the base, giving 1.2.840.113549.1.1.1, whose last arc
		// is rsaEncryption.
		assertEquals("rsaEncryption(1)", formatter.formatLastComponent(pkcs, new AsnRelativeOID("1.1")));
		// format with a base shows only the relative part's components.
		assertEquals("pkcs-1(1).rsaEncryption(1)", formatter.format(pkcs, new AsnRelativeOID("1.1")));
	}

	@Test
	void parseTopLevelAndChildNames() {
		final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl();
		assertEquals("1", formatter.parse("iso").toString());
		assertEquals("0", formatter.parse("ccitt").toString());
		// A name is looked up among the children of the given parent, here 1.3.6.
		assertEquals("1.3.6.1", formatter.parse(new AsnObjectIdentifier("1.3.6"), "internet").toString());
		// Numbers and names can be mixed; dod resolves under 1.3.
		assertEquals("1.3.6", formatter.parse("1.3.dod").toString());
		// internet is not a top-level name, so without a parent it gives null.
		assertNull(formatter.parse("internet"));
		assertNull(formatter.parse("noSuchName"));
	}

	@Test
	void extendedSetIsKnownOnlyAfterLoading() {
		final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl();
		final String sha256 = "2.16.840.1.101.3.4.2.1";
		assertFalse(formatter.isKnown(sha256));
		assertTrue(formatter.isKnown(RSA));
		// Only after this call is the longer table searched.
		formatter.loadExtendedNameSet();
		assertTrue(formatter.isKnown(sha256));
	}

	@Test
	void additionalMappingsAddButDoNotReplace() {
		final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl(false, true, false);
		final Properties props = new Properties();
		props.setProperty("1.3.6.1.4.1.99999", "example");
		props.setProperty(RSA, "other");
		// The new OID gets its name; the existing RSA name stays, so "other" is never registered.
		formatter.loadAdditionalMappings(props);
		assertEquals("example", formatter.formatLastComponent("1.3.6.1.4.1.99999"));
		assertEquals("1.3.6.1.4.1.99999", formatter.parse(new AsnObjectIdentifier("1.3.6.1.4.1"), "example").toString());
		assertEquals("rsaEncryption", formatter.formatLastComponent(RSA));
		assertNull(formatter.parse(new AsnObjectIdentifier("1.2.840.113549.1.1"), "other"));
	}

	@Test
	void loadingBothResourcesLogsNoWarning() {
		final List<LogRecord> warnings = new ArrayList<>();
		final Handler handler = new Handler() {
			@Override
			public void publish(LogRecord pRecord) {
				// Records at WARNING or above are collected; lower levels are ignored.
				if (pRecord.getLevel().intValue() >= Level.WARNING.intValue()) {
					warnings.add(pRecord);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		final Logger logger = Logger.getLogger(AsnOIDFormatterImpl.class.getName());
		logger.addHandler(handler);
		try {
			final AsnOIDFormatterImpl formatter = new AsnOIDFormatterImpl();
			formatter.loadExtendedNameSet();
			assertTrue(formatter.isKnown("2.5.29.54"));
		} finally {
			// Removed in finally so later tests do not add records to this list.
			logger.removeHandler(handler);
		}
		// Compares messages, so a failure shows the warning texts.
		assertEquals(List.of(), warnings.stream().map(LogRecord::getMessage).toList());
	}
}
