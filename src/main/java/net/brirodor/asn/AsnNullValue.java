package net.brirodor.asn;

import net.brirodor.util.Assignable;

/** public setter interface of a NULL value
  */
public interface AsnNullValue extends AsnNullValueInfo,
                                      Assignable<AsnNullValueInfo>
{
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
