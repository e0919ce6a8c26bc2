/*
 * Named module with an optional absolute identifier and two name-keyed collections, one of types
 * and one of constants. Items enter only through the add overloads, which reject null and any name
 * already used in the same collection. Each collection is checked on its own, so a type and a
 * constant may share a name. toString lists the identifier and the type names but no constants.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnConstant;
import net.brirodor.asn.AsnModule;
import net.brirodor.asn.AsnOIDValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.ReadOnlyNamedItemMap;
import net.brirodor.util.ShieldableNamedItemMap;

public final class AsnModuleImpl extends AsnItemBase implements AsnModule
{
	private static final long serialVersionUID = -2680558748925063440L;

	private final AsnOIDValueInfo moduleId;

	private final ShieldableNamedItemMap<AsnType> types = new ShieldableNamedItemMap<>(0);

	private final ShieldableNamedItemMap<AsnConstant> constants = new ShieldableNamedItemMap<>(0);

	public AsnModuleImpl(final String pName)
	{
		this(pName, null);
	}

	public AsnModuleImpl(final String pName, final AsnOIDValueInfo pModuleId)
	{
		super(pName);
		// A null identifier means the module has none. A relative one fails here.
		if (pModuleId != null && !pModuleId.isAbsolute()) throw new IllegalArgumentException("pModuleId must be absolute");
		moduleId = pModuleId;
	}

	@Override
	public final AsnOIDValueInfo getModuleId()
	{
		return moduleId;
	}

	@Override
	public final ReadOnlyNamedItemMap<AsnType> getTypes()
	{
		return types;
	}

	@Override
	public final ReadOnlyNamedItemMap<AsnConstant> getConstants()
	{
		return constants;
	}

	public final void add(final AsnType pType)
	{
		if (pType == null) throw new IllegalArgumentException("type may not be null");
		// The name check runs before the insert, so a duplicate throws and leaves the map as it
		// was.
		if (types.containsKey(pType.getName())) throw new IllegalArgumentException("a type with name '" + pType.getName() + "' is already present in module '" + getName() + "'");
		types.add(pType);
	}

	public final void add(final AsnConstant pConstant)
	{
		if (pConstant == null) throw new IllegalArgumentException("constant may not be null");
		if (constants.containsKey(pConstant.getName())) throw new IllegalArgumentException("a constant with name '" + pConstant.getName() + "' is already present in module '" + getName() + "'");
		constants.add(pConstant);
	}

	@Override
	protected boolean isEqual(final Object pOther)
	{
		final AsnModuleImpl m = (AsnModuleImpl)pOther;
		return super.isEqual(m) &&
			EqualTool.equals (moduleId, m.moduleId) &&
			EqualTool.equals (types, m.types) &&
			EqualTool.equals (constants, m.constants);
	}

	@Override
	protected int computeHashCode()
	{
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(moduleId),
			HashTool.compute(types),
			HashTool.compute(constants));
	}

	@Override
	public String toString()
	{
		final StringBuilder s = new StringBuilder(super.toString());
		if (moduleId != null)
		{
			s.append(" { ");
			s.append(moduleId.toString());
			s.append(" }");
		}
		// For types A and B and no identifier, the result is the base text followed by "
		// DEFINITIONS ::= BEGIN A, B END". With no types it ends in "BEGIN END".
		s.append(" DEFINITIONS ::= BEGIN ");
		if (types != null && types.size() > 0)
		{
			boolean first = true;
			for (final AsnType type : types)
			{
				s.append(first ? "" : ", ");
				s.append (type.getName());
				first = false;
			}
			s.append(" ");
		}
		s.append("END");
		return s.toString();
	}
}
