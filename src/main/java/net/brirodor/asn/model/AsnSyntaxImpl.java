/*
 * Modules keyed by name, built either empty or from modules passed through add one at a time. The
 * map is created on the first add, so getModules returns null for a syntax without modules.
 * Equality and hashing rest on that map alone, after an exact class check, so two empty syntaxes
 * are equal.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnModule;
import net.brirodor.asn.AsnSyntax;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.ReadOnlyNamedItemMap;
import net.brirodor.util.ShieldableNamedItemMap;

public final class AsnSyntaxImpl implements AsnSyntax
{
	private ShieldableNamedItemMap<AsnModule> modules;

	public AsnSyntaxImpl()
	{
	}

	public AsnSyntaxImpl(final AsnModule ...pModules)
	{
		// A null array counts as no modules. A null element or a repeated name throws from add,
		// and construction fails.
		if (pModules != null)
		{
			for (final AsnModule m : pModules)
			{
				add(m);
			}
		}
	}

	@Override
	public final ReadOnlyNamedItemMap<AsnModule> getModules()
	{
		return modules;
	}

	public final void add(final AsnModule pModule)
	{
		if (pModule == null) throw new IllegalArgumentException("module may not be null");
		if (modules == null) modules = new ShieldableNamedItemMap<>();
		if (modules.containsKey(pModule.getName())) throw new IllegalArgumentException("a module with name '" + pModule.getName() + "' is already present in this syntax");
		modules.add(pModule);
	}

	@Override
	public final boolean equals(final Object pOther)
	{
		if (pOther == this) return true;
		if (pOther == null || getClass() != pOther.getClass()) return false;
		return isEqual(pOther);
	}

	private boolean isEqual(final Object pOther)
	{
		final AsnSyntaxImpl s = (AsnSyntaxImpl)pOther;
		return EqualTool.equals(modules, s.modules);
	}

	@Override
	public final int hashCode()
	{
		return HashTool.combine(getClass().hashCode(), computeHashCode());
	}

	private int computeHashCode()
	{
		return HashTool.compute(modules);
	}

	@Override
	public String toString()
	{
		// Renders "Syntax:{}" when empty. Otherwise each module's string appears separated by ", "
		// between a leading and trailing space, as in "Syntax:{ A, B }" for modules whose strings
		// are A and B.
		final StringBuilder s = new StringBuilder("Syntax:{");
		if (modules != null && modules.size() > 0)
		{
			boolean first = true;
			for (final AsnModule module : modules)
			{
				s.append(first ? " " : ", ");
				s.append(module.toString());
				first = false;
			}
			s.append(" ");
		}
		s.append("}");
		return s.toString();
	}
}
