package net.brirodor.asn.value;

import java.util.Date;

import net.brirodor.asn.AsnTimeValue;
import net.brirodor.asn.AsnTimeValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.util.DateTool;

/**
 * Abstract base class for AsnTimeValue implementaions
 */

public abstract class AsnTimeValueBase extends AsnObjectValueBase implements AsnTimeValue
{
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";
  
  /**
   * Constructor
   */

  AsnTimeValueBase(AsnType pType)
  {
    super(pType);
  }

  AsnTimeValueBase(AsnType pType, Date pValue)
  {
    super(pType);
    // setValue(Date) copies the given Date before storing it.
    setValue(pValue);
  }

  /**
   * Copy constructor
   */

  AsnTimeValueBase(AsnTimeValueBase pCopy)
  {
    super(pCopy);
  }

  /**
   * Copy the value object
   */

  protected Object copyValueObject()
  {
    Date theResult = (Date) super.copyValueObject();

    if (theResult != null)
    {
      // Date is mutable, so a fresh instance is handed out and callers changing it cannot alter
      // the stored value.
      theResult = new Date(theResult.getTime());
    }

    return theResult;
  }

  /**
   * Get my current value, null if value is unknown
   */

  public final Date getValue()
  {
    return (Date) copyValueObject();
  }
  

  /**
   * Set my current value, null if value shall be unknown 
   *
   * Throws exceptions if this is a constant, or if the given
   * value is incompatible with the type's contraints
   */
  
  public final void setValue(long pValue)
  {
    // The long is milliseconds since the epoch, so this overload never makes the value unknown.
    setValueObject(new Date(pValue));
  }
  
  /**
   * Set my current value, null if value shall be unknown 
   *
   * Throws exceptions if this is a constant, or if the given
   * value is incompatible with the type's contraints
   */
  
  public final void setValue(Date pValue)
  {
    // Copies the caller's Date so later changes to it do not reach this value.
    setValueObject((pValue == null) ? null : new Date(pValue.getTime()));
  }
  

  /**
   * Set a reference to infos above a known time value;
   * Alias for assign(info)
   *
   * Throws exception if this is a constant, or if the type is not
   * compatible, or if the constraints are not compatible.
   */
  
  public final void setValue(AsnTimeValueInfo pInfo)
  {
    assign(pInfo);
  }
  

  /**
   * Copy-in info above a known value or reference.
   */
  
  public final void assign(AsnTimeValueInfo pInfo)
  {
    setValue((pInfo == null) ? null : pInfo.getValue());
  }

  /**
   * to String
   */

  public String toString()
  {
    // Reads the stored object directly, since formatting does not modify it and needs no copy.
    Date theDate = (Date) getValueObject();
    // Formats with millisecond precision and zone offset; an unknown value falls back to the
    // parent's text.
    return (theDate != null) ? DateTool.format(DATE_FORMAT, theDate) : super.toString();
  }
}
