package net.brirodor.asn;

import net.brirodor.util.VersionInfoBase;

/*
  has version information from this package
  has main so that it can be called from the command line
 */
public final class VersionInfo extends VersionInfoBase { 
	/**
	 * The private constructor makes this shared instance the only one, and main uses it.
	 */
	public static final VersionInfo	INSTANCE =	new VersionInfo();
	
	public static void	main(String[] args) {
		INSTANCE.doMain(args);
	}
	
	private VersionInfo() {
		super("Sam Sample (private), Exampleland", "0.18.745", "alpha");
	}
}
