package net.brirodor.util;

/**
 * Read access to byte content.
 */
public interface BinaryData {
	/**
	 * The size in bytes.
	 */
	int getSize();

	boolean isEmpty();

	/**
	 * The content itself, never null; an empty content gives an empty array.
	 */
	byte[] getBytes();

	/**
	 * A copy of the content.
	 */
	byte[] copyBytes();
}
