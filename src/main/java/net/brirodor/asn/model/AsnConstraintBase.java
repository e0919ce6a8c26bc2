/*
 * Template for constraints. The public final methods screen out null input and unsupported types
 * before they call the protected hooks, so subclasses only ever see non-null arguments. Equality
 * requires the exact same runtime class and then defers to isEqual. hashCode mixes the class hash
 * with computeHashCode. A subclass that keeps the default hooks therefore gets equal instances
 * with equal hashes.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnConstraint;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.validation.ValidationInfoImpl;

public abstract class AsnConstraintBase implements AsnConstraint
{
	protected AsnConstraintBase()
	{
	}

	@Override
	public final boolean dependsOn(final AsnType pType)
	{
		return pType != null && doesDependOn(pType);
	}

	protected boolean doesDependOn(final AsnType pType)
	{
		return false;
	}

	@Override
	public final boolean canValidate(final AsnType pType)
	{
		return pType != null && isValidationPossibleFor(pType);
	}

	protected abstract boolean isValidationPossibleFor(AsnType pType);

	@Override
	public final void validate(final AsnValue pValue, final ValidationInfoImpl pInfo)
	{
		ArgumentTool.nonNullArgument(pInfo, "pInfo");
		// There are three outcomes. A null value adds "value_is_null". A value whose type
		// canValidate rejects adds "unsupported" along with that type. Only the remaining values
		// reach doValidate, which can rely on a non-null value of a supported type.
		if (pValue == null) pInfo.add(AsnConstraintBase.class, "value_is_null");
		else if (!canValidate(pValue.getType())) pInfo.add(AsnConstraintBase.class, "unsupported", pValue.getType());
		else doValidate(pValue, pInfo);
	}

	protected abstract void doValidate(AsnValue pValue, ValidationInfoImpl pInfo);

	@Override
	public final boolean equals(final Object pOther)
	{
		if (pOther == this) return true;
		if (pOther == null || getClass() != pOther.getClass()) return false;
		return isEqual(pOther);
	}

	protected boolean isEqual(final Object pOther)
	{
		return true;
	}

	@Override
	public final int hashCode()
	{
		return HashTool.combine(getClass().hashCode(), computeHashCode());
	}

	protected int computeHashCode()
	{
		return 0;
	}
}
