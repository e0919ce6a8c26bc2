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
	 * A copy of the content.
	 */
	byte[] copyBytes();
}
