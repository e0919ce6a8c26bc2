package net.brirodor.asn;

import net.brirodor.util.NamedItem;

/** a named value defined in a module
  */
public interface AsnConstant extends NamedItem
{
    /** @return the value of the constant */
    AsnValue getValue();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
