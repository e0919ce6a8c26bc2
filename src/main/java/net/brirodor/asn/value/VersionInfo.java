package net.brirodor.asn.value;

import net.brirodor.util.VersionInfoBase;

/**
 * VersionInfo
 */

final public class VersionInfo extends VersionInfoBase
{
  /**
   * My instance - Avoids creating new instances repeatedly
   */

  public static final VersionInfo INSTANCE = new VersionInfo();
   
  /**
   * Program entry point
   */

  public static void main(String[] pArgs)
  {
    // Runs through the shared instance, so no further instance is created.
    INSTANCE.doMain(pArgs);
  }
  
  /**
   * Constructor
   */

  private VersionInfo()
  {
    // The private constructor keeps INSTANCE the only instance.
    super("Example Author (private), Switzerland", "0.19.784", "alpha");
  }
}
