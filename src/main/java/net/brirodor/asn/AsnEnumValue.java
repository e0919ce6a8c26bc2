package net.brirodor.asn;

/** a named number of an ENUMERATED type
  */
public interface AsnEnumValue
{
    /** @return the number of the enumeration item */
    AsnIntegralNumber getValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
