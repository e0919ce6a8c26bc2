package net.brirodor.asn;

import net.brirodor.util.NamedItem;
import net.brirodor.util.ReadOnlyNamedItemMap;

/** an ASN.1 module: a named set of types and constants
  */
public interface AsnModule extends NamedItem
{
    /** @return the absolute OID of the module, null if it has none */
    AsnOIDValueInfo getModuleId();

    /** @return the types defined in the module */
    ReadOnlyNamedItemMap<AsnType> getTypes();

    /** @return the constants defined in the module */
    ReadOnlyNamedItemMap<AsnConstant> getConstants();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
