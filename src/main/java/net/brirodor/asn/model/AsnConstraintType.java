/*
 * Constraint that requires every child of a container value to have one given type. It accepts
 * only root types tagged 16 or 17, and the base class calls doValidate only for those, so the cast
 * to a container is reached only for such values. Equality and hashing rest on the required type.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnContainerValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.validation.ValidationInfoImpl;

public final class AsnConstraintType extends AsnConstraintBase
{
	private final AsnType requiredType;

	public AsnConstraintType(final AsnType pRequiredType)
	{
		requiredType = ArgumentTool.nonNullArgument(pRequiredType, "pRequiredType");
	}

	public final AsnType getRequiredType()
	{
		return requiredType;
	}

	@Override
	protected boolean doesDependOn(final AsnType pType)
	{
		return requiredType.dependsOn(pType);
	}

	@Override
	protected final boolean isValidationPossibleFor(final AsnType pType)
	{
		switch (pType.getRootType().getTag().getTagNumber().getValueAsInt())
		{
			case 16:
			case 17:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected final void doValidate(final AsnValue pValue, final ValidationInfoImpl pInfo)
	{
		final AsnContainerValueInfo container = (AsnContainerValueInfo)pValue;
		final int count = container.size();
		// Each mismatching child adds its own entry with its index, its type name and the required
		// type's name. For three children where only the second differs, one entry with index 1 is
		// added, and checking still runs to the last child.
		for (int i=0; i<count; i++)
		{
			final AsnType childType = container.get(i).getType();
			if (!requiredType.equals(childType)) pInfo.add(AsnConstraintType.class, "child_has_invalid_type", i, childType.getName(), requiredType.getName());
		}
	}

	@Override
	protected boolean isEqual(final Object pOther)
	{
		final AsnConstraintType c = (AsnConstraintType)pOther;
		return super.isEqual(c) && requiredType.equals(c.requiredType);
	}

	@Override
	protected int computeHashCode()
	{
		return HashTool.combine(super.computeHashCode(), HashTool.compute(requiredType));
	}

	@Override
	public String toString()
	{
		return "TYPE(" + requiredType.getName() + ")";
	}
}
