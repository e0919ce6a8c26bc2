package net.brirodor.asn;

import java.util.Date;

/** public non-modifying interface of a time value
  */
public interface AsnTimeValueInfo
{
    /** @return the value, null if the value is unknown */
    Date getValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
