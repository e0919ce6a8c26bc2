package net.brirodor.asn.value;

import net.brirodor.asn.AsnType;

/**
 * Abstract base class of values with a primitive content (not a list of child values)
 */

public abstract class AsnSimpleValueBase extends AsnValueBase
{

  /**
   * Constructor
   */

  AsnSimpleValueBase(AsnType pType)
  {
    super(pType);
  }

  /**
   * Copy constructor
   */

  AsnSimpleValueBase(AsnSimpleValueBase pCopy)
  {
    super(pCopy);
  }
}
