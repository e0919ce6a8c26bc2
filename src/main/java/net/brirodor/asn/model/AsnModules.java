package net.brirodor.asn.model;

import net.brirodor.asn.AsnModule;

/**
 * The predefined modules. The built-in types of AsnTypes register themselves into BUILTIN_MODULE,
 * so this class must not refer to AsnTypes.
 */
public final class AsnModules
{
	/** The module the built-in types register into. */
	public static final AsnModuleImpl BUILTIN_MODULE = new AsnModuleImpl("ITU-T X.680 (07/2002)");

	/** The module of the built-in types of X.680; the same object as BUILTIN_MODULE. */
	public static final AsnModule ITU_T_X680_0207 = BUILTIN_MODULE;

	/** The module of the types made for values with unknown tags. */
	public static final AsnModule UNKNOWN = new AsnModuleImpl("UNKNOWN");

	private AsnModules()
	{
	}
}
