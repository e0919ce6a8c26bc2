package net.brirodor.asn;

import net.brirodor.util.ReadOnlyNamedItemMap;

/** a set of modules that together define the types a decoder interprets
  */
public interface AsnSyntax
{
    /** @return the modules of the syntax, null if it has none */
    ReadOnlyNamedItemMap<AsnModule> getModules();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
