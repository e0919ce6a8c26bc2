package net.brirodor.asn;

import net.brirodor.util.BinaryData;

/** public non-modifying interface of a binary value, e.g. a BIT STRING or an OCTET STRING
  */
public interface AsnBinaryValueInfo
{
    /** @return the number of bits one unit of the value has, 8 for octets, 1 for bits */
    int getBinaryUnitSize();

    /** @return the number of bits of the content that belong to the value */
    long getValidBitCount();

    /** @return the content bytes */
    BinaryData getContent();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
