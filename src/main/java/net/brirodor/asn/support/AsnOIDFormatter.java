/*
 * Declares how OIDs are turned into display text and parsed back, from either a number string or a
 * value-info object, optionally relative to a parent. The display options are read and set through
 * methods whose setters return the formatter, so they can be chained.
 */
package net.brirodor.asn.support;

import net.brirodor.asn.AsnOIDValueInfo;

public interface AsnOIDFormatter {

  public boolean isSeparateWithDots();

  public AsnOIDFormatter setSeparateWithDots(boolean pUseDots);

  public boolean isDisplayKnownNames();

  public AsnOIDFormatter setDisplayKnownNames(boolean pDisplayKnownNames);

  public boolean isAlwaysDisplayNumbers();

  public AsnOIDFormatter setAlwaysDisplayNumbers(boolean pAlwaysDisplayNumbers);

  public boolean isKnown(String pName);

  public boolean isKnown(AsnOIDValueInfo pValueInfo);

  public String format(String pNumbers);

  public String format(AsnOIDValueInfo pValueInfo);

  /**
   * Overloads with a parent argument format or parse the child in relation to that parent.
   */
  public String format(AsnOIDValueInfo pParent, AsnOIDValueInfo pChild);

  public String formatLastComponent(String pNumbers);

  public String formatLastComponent(AsnOIDValueInfo pValueInfo);

  public String formatLastComponent(AsnOIDValueInfo pParent, AsnOIDValueInfo pValueInfo);

  public AsnOIDValueInfo parse(String pOID);

  public AsnOIDValueInfo parse(AsnOIDValueInfo pParent, String pOID);
}
