package net.brirodor.asn;

/** public non-modifying interface of a BOOLEAN value
  */
public interface AsnBooleanValueInfo
{
    /** @return the value, null if the value is unknown */
    Boolean getValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
