package net.brirodor.asn;

/** public non-modifying interface of a string value
  */
public interface AsnStringValueInfo
{
    /** @return the value, null if the value is unknown */
    String getValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
