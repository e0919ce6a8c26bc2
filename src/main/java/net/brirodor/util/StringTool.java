/*
 * Repeats one character pCount times; a negative count throws IllegalArgumentException.
 */
package net.brirodor.util;

public final class StringTool {
	private StringTool() {}

	public static String repeat(char pChar, int pCount) {
		return String.valueOf(pChar).repeat(pCount);
	}
}
