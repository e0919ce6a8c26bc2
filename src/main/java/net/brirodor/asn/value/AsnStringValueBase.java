package net.brirodor.asn.value;

import net.brirodor.asn.AsnStringValue;
import net.brirodor.asn.AsnStringValueInfo;
import net.brirodor.asn.AsnType;

/**
 * Abstract base class for AsnStringValue implementaions
 */

public abstract class AsnStringValueBase extends AsnObjectValueBase implements AsnStringValue
{

  /**
   * Constructor
   */

  AsnStringValueBase(AsnType pType)
  {
    super(pType);
  }

  AsnStringValueBase(AsnType pType, String pValue)
  {
    this(pType);
    // Goes through setValue, so the initial value gets the same handling as a later set; null
    // leaves the value unknown.
    setValue(pValue);
  }

  /**
   * Copy constructor
   */

  AsnStringValueBase(AsnStringValueBase pCopy)
  {
    super(pCopy);
  }

  /**
   * Get my current value, null if value is unknown
   */

  public final String getValue()
  {
    // The cast relies on the stored object being a String or null, as setValue(String) stores.
    return (String) getValueObject();
  }
  

  /**
   * Set my current value, null if value shall be unknown 
   *
   * Throws exceptions if this is a constant, or if the given
   * value is incompatible with the type's contraints
   */
  
  public final void setValue(String pValue)
  {
    setValueObject(pValue);
  }
  

  /**
   * Set a reference to infos above a known string value;
   * Alias for assign(info)
   *
   * Throws exception if this is a constant, or if the type is not
   * compatible, or if the constraints are not compatible.
   */
  
  public final void setValue(AsnStringValueInfo pInfo)
  {
    assign(pInfo);
  }
  

  /**
   * Copy-in info above a known value or reference.
   */
  
  public final void assign(AsnStringValueInfo pInfo)
  {
    // A null info clears the value to unknown instead of failing.
    setValue((pInfo == null) ? null : pInfo.getValue());
  }

  /**
   * to String
   */

  public String toString()
  {
    return "'" + super.toString() + "'";
  }
}
