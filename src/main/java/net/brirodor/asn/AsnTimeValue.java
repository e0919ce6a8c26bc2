package net.brirodor.asn;

import net.brirodor.util.Assignable;

/** public setter interface of a time value
  */
public interface AsnTimeValue extends AsnTimeValueInfo,
                                      Assignable<AsnTimeValueInfo>
{
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
