package net.brirodor.asn.value;

import java.math.BigInteger;

import net.brirodor.asn.AsnType;
import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.CompareTool;
import net.brirodor.util.DuplicateTool;
import net.brirodor.util.FlagTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.HexTool;

/**
 * A bit string whose length need not fill whole bytes. _bitCount says how many leading bits of the
 * content are used. Bits beyond it in the last byte are ignored by getBit and formatBinary.
 */
public class AsnBitString extends AsnBinaryValueBase {
	private int _bitCount;

	public AsnBitString() { super(AsnTypes.BIT_STRING); }
	public AsnBitString(byte[] pContent) {
		super(AsnTypes.BIT_STRING);
		setBits(pContent);
	}
	public AsnBitString(String pBinaryString) {
		super(AsnTypes.BIT_STRING);
		setBits(pBinaryString);
	}
	public AsnBitString(byte[] pContent, int pnBitCount) {
		super(AsnTypes.BIT_STRING);
		setBits(pContent, pnBitCount);
	}
	public AsnBitString(AsnType pType) {
		super(requireDerivedFrom(pType, AsnTypes.BIT_STRING));
	}
	public AsnBitString(AsnType pType, byte[] pContent) {
		super(requireDerivedFrom(pType, AsnTypes.BIT_STRING));
		setBits(pContent);
	}
	public AsnBitString(AsnType pType, String pBinaryString) {
		super(requireDerivedFrom(pType, AsnTypes.BIT_STRING));
		setBits(pBinaryString);
	}
	public AsnBitString(AsnType pType, byte[] pContent, int pnBitCount) {
		super(requireDerivedFrom(pType, AsnTypes.BIT_STRING));
		setBits(pContent, pnBitCount);
	}
	public AsnBitString(AsnBitString pOrig) {
		super(pOrig);
		_bitCount = pOrig._bitCount;
	}
	
	public AsnBitString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnBitString(this));
	}
	
	@Override
	public final int getBinaryUnitSize() { return 1; }

	@Override
	public final long getValidBitCount() { return _bitCount; }
	
	/**
	 * Any plain setContent call resets the count to the full byte length, e.g. 2 bytes give 16.
	 * Callers that want fewer bits must set _bitCount afterwards.
	 */
	@Override
	protected final void notifyContentSet() {
		super.notifyContentSet();
		_bitCount = getContent().getSize() * 8;
	}

	public final int getBitCount() { return _bitCount; }

	public final byte[] getBits() {
		return this.getBytes();
	}

	public final void setBits(byte[] pValue) {
		// A null array gives a bit count of zero.
		setBits(pValue, pValue != null ? (pValue.length * 8) : 0);
	}

	public final void setBits(byte[] pValue, int pnBitCount) {
		// The range 0..length*8 is only checked for a non-null array.
		if (pValue != null) {
			int maxCount  = pValue.length * 8;
			if (pnBitCount < 0 || maxCount < pnBitCount)
				throw new IllegalArgumentException("pnBitCount " + pnBitCount + " exceeds byte array length of " + pValue.length + " bytes");
		}
		
		this.setContent(pValue);
		// This must come after setContent, because notifyContentSet has just overwritten _bitCount
		// with the full byte length.
		_bitCount = pnBitCount;
	}

	public final void setBits(String pBinaryString) {
		if (pBinaryString == null || pBinaryString.length() == 0) {
			setContent((byte[])null);
			_bitCount = 0;
		}
		else {
			// Throws NumberFormatException for characters other than binary digits. Every digit
			// is a bit, leading zeros included: "0011" gives 4 bits.
			final BigInteger bigInt = new BigInteger(pBinaryString,2);
			final int bitCount = pBinaryString.length();
			
			// correct the byte array as if the last byte was filled
			// i.e. if there is one bit then the bit is the left-most bit of that byte
			final int shift = 8 - bitCount % 8;			
			// A shift of 8 means the count is already a multiple of 8, so nothing moves. For
			// example, "101" has 3 bits and a shift of 5, and 0b101 << 5 gives 0xA0.
			BigInteger filled = (shift > 0 && shift < 8) ? bigInt.shiftLeft(shift) : bigInt;
			
			// right-align the bytes in an array of the full length: this drops the sign byte that
			// is added when the most significant bit is a 1 (e.g. "1110" gives [0x00, 0xE0]) and
			// keeps leading zero bytes (e.g. "00000000" gives [0x00])
			final byte[] bytes = new byte[(bitCount + 7) / 8];
			final byte[] raw = filled.toByteArray();
			final int count = Math.min(raw.length, bytes.length);
			System.arraycopy(raw, raw.length - count, bytes, bytes.length - count, count);
			setContent(bytes);
			
			_bitCount = bitCount;
		}
	}
	
	public final String formatBinary() {
		return formatBinary(false);
	}
	
	/**
	 * Writes the used bits from the most significant bit of byte 0 onwards and stops at _bitCount.
	 * For example, 12 bits of 0xAB 0xC0 with apostrophes give "10101011'1100".
	 */
	public final String formatBinary(boolean pIncludeApostrophesBetweenBytes) {
		final StringBuilder sb = new StringBuilder();

		final byte[] bytes = getContentRef().getBytes();
		if (bytes != null) {
			int bitcnt = 0;
			final int maxCount = bytes.length;

			byte mask = (byte)0x80;

			byte current;
			for (int idx = 0; idx < maxCount && bitcnt < _bitCount; idx++) {
				if (pIncludeApostrophesBetweenBytes && idx > 0) sb.append("'");

				current = bytes[idx];

				for (int i = 0; i < 8 && bitcnt < _bitCount; i++, bitcnt++) {
					sb.append(FlagTool.isSet(current, mask) ? "1" : "0");

					// The mask stays at 0x80 and the byte moves left instead. The & 0xFF drops
					// bits pushed past the byte.
					current = (byte)((current & 0xFF) << 1 & 0xFF);
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Bit 0 is the most significant bit of byte 0. For example, position 10 is byte 1 with mask
	 * 0x20.
	 */
	public final boolean getBit(int pnBitPos) {
		if (pnBitPos >= 0 && pnBitPos < _bitCount) {
			final int byteIndex = pnBitPos / 8;		// byte index = bitpos / 8 -> pos 0-7 is byte 0
			final int bitIndex = pnBitPos % 8;		// bitmask -> 1000 0000 0100 0000 0010 0000 ...
			final int mask = 0x80 >> bitIndex;
			
			return FlagTool.isSet(this.getContentRef().getBytes()[byteIndex], (byte)mask);
		}
		
		throw new IllegalArgumentException("pnBitPos must be >=0 and < " + _bitCount + " but is " + pnBitPos);
	}
	
	protected void doAssign(Object pValue) {
		// super resets _bitCount through setContent, so the source count is copied after it.
		super.doAssign(pValue);
		final AsnBitString other = (AsnBitString)pValue;
		_bitCount = other._bitCount;
	}

	protected int compareMembers(Object pOther) {
		int ret = super.compareMembers(pOther);
		if (ret != 0) return ret;

		final AsnBitString other = (AsnBitString)pOther;
		
		// Content is compared first, so the bit count only decides when the bytes are equal.
		if ((ret = CompareTool.compare(_bitCount, other._bitCount)) != 0) return ret;

		return ret;
	}

	@Override
	protected boolean isEqual(Object pOther) {
		final AsnBitString other = (AsnBitString)pOther;
		return super.isEqual(pOther)
			&& _bitCount == other._bitCount;
	}
	
	@Override
	protected int computeHashCode() {
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(_bitCount));
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(_bitCount);
		sb.append("-");		
		
		// write the hex-encoding, but only if the bit field is too large (i.e. more than 32 bits)
		// otherwise, the binary view is better readable
		final byte[] bytes = getContentRef().getBytes();
		if (bytes != null) {
			if (_bitCount <= 32) {
				sb.append(formatBinary(true));
			}
			else {
				sb.append(HexTool.encode(bytes));
			}
		}

		sb.append("]");
		
		return sb.toString();
	}
}
