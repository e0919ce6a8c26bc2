package net.brirodor.asn.model;

import net.brirodor.util.NamedItemBaseSimple;

/**
 * Named base of the items of the type model: modules, types and constants.
 */
public abstract class AsnItemBase extends NamedItemBaseSimple
{
	private static final long serialVersionUID = 1L;

	protected AsnItemBase(final String pName)
	{
		super(pName);
	}
}
