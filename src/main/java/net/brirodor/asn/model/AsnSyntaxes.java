package net.brirodor.asn.model;

import net.brirodor.asn.AsnSyntax;

/**
 * The predefined syntaxes.
 */
public final class AsnSyntaxes
{
	/**
	 * The syntax of the built-in types only. The module is reached through a built-in type, which
	 * loads AsnTypes first, so the module already holds all built-in types.
	 */
	public static final AsnSyntax GENERIC = new AsnSyntaxImpl(AsnTypes.BOOLEAN.getModule());

	private AsnSyntaxes()
	{
	}
}
