package net.brirodor.util;

import java.util.Arrays;

/**
 * Mutable byte content. The array is kept as set and returned as is; only copyBytes copies.
 * Equality and order are by content, the order comparing bytes as unsigned values.
 */
public class Binary implements BinaryData, Comparable<Binary> {
	private static final byte[] EMPTY = new byte[0];

	private byte[] bytes = EMPTY;

	@Override
	public int getSize() {
		return bytes.length;
	}

	@Override
	public boolean isEmpty() {
		return bytes.length == 0;
	}

	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Null leaves the content empty.
	 */
	public void setBytes(byte[] pBytes) {
		bytes = (pBytes == null) ? EMPTY : pBytes;
	}

	@Override
	public byte[] copyBytes() {
		return bytes.clone();
	}

	public String getBytesHex() {
		return HexTool.encode(bytes);
	}

	@Override
	public int compareTo(Binary pOther) {
		return Arrays.compareUnsigned(bytes, pOther.bytes);
	}

	@Override
	public boolean equals(Object pOther) {
		return (pOther instanceof Binary) && Arrays.equals(bytes, ((Binary) pOther).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
