package net.brirodor.asn;

/** public non-modifying interface of a NULL value, which has no content
  */
public interface AsnNullValueInfo
{
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
