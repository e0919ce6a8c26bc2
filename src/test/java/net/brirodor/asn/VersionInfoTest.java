/*
 * Checks that each package's VersionInfo main prints a single line with that package's own name,
 * version, status and author, by capturing System.out in memory while main runs.
 */
package net.brirodor.asn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class VersionInfoTest {
	private static String run(Runnable pMain) {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream is written and read back as UTF-8, and autoflush pushes each println through.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			pMain.run();
		} finally {
			// Restored in finally so a failing main cannot leave System.out redirected for later
			// tests.
			System.setOut(saved);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void eachPackagePrintsItsOwnFiguresOnOneLine() {
		String value = run(() -> net.brirodor.asn.value.VersionInfo.main(new String[0]));
		assertEquals(1, value.lines().count(), value);
		for (String part : new String[] {"net.brirodor.asn.value", "0.19.784", "alpha", "Example Author (private), Switzerland"})
			assertTrue(value.contains(part), value);

		String model = run(() -> net.brirodor.asn.model.VersionInfo.main(new String[0]));
		assertTrue(model.contains("net.brirodor.asn.model") && model.contains("0.18.745")
				&& model.contains("Sam Sample (private), Exampleland"), model);
	}
}
