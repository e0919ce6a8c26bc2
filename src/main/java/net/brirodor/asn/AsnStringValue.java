package net.brirodor.asn;

import net.brirodor.util.Assignable;

/** public setter interface of a string value
  */
public interface AsnStringValue extends AsnStringValueInfo,
                                        Assignable<AsnStringValueInfo>
{
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
