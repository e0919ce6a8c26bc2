/*
 * Binds a name to a fixed ASN value that may not be null. Equality and hashing extend the base
 * checks with that value, and toString renders the pair as an assignment.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnConstant;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

public final class AsnConstantImpl extends AsnItemBase implements AsnConstant
{
	private static final long serialVersionUID = 5000932417154083560L;

	private final AsnValue constantValue;

	public AsnConstantImpl(final String pName, final AsnValue pValue)
	{
		super(pName);
		// The null check means getValue never returns null for any instance.
		constantValue = ArgumentTool.nonNullArgument(pValue, "pValue");
	}

	@Override
	public final AsnValue getValue()
	{
		return constantValue;
	}

	@Override
	protected boolean isEqual(final Object pOther)
	{
		final AsnConstantImpl c = (AsnConstantImpl)pOther;
		return super.isEqual (c) && EqualTool.equals(constantValue, c.constantValue);
	}

	@Override
	protected int computeHashCode()
	{
		return HashTool.combine(super.computeHashCode(), HashTool.compute(constantValue));
	}

	@Override
	public String toString()
	{
		// The output is the base text, then " ::= ", then the value's own string form.
		return super.toString() + " ::= " + constantValue;
	}
}
