package net.brirodor.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamTool {
	private StreamTool() {}

	/**
	 * Reads the stream to its end and decodes the bytes with the default charset, the one a
	 * PrintStream writes with.
	 */
	public static String readIntoString(InputStream pIn) throws IOException {
		return new String(pIn.readAllBytes(), Charset.defaultCharset());
	}
}
