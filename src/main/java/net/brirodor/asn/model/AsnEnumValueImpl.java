/*
 * Named enumeration entry that holds a non-null integral number. The int constructor wraps its
 * argument in AsnIntegralNumberImpl and delegates to the other constructor, which performs the
 * null check. Equality and hashing add that number to the base named-item checks.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnEnumValue;
import net.brirodor.asn.AsnIntegralNumber;
import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.NamedItemBaseSimple;

public final class AsnEnumValueImpl extends NamedItemBaseSimple implements AsnEnumValue
{
	private static final long serialVersionUID = -9076188746150049586L;
	private final AsnIntegralNumber value;

	public AsnEnumValueImpl(final String pName, final int pValue)
	{
		this(pName, new AsnIntegralNumberImpl(pValue));
	}

	public AsnEnumValueImpl(final String pName, final AsnIntegralNumber pValue)
	{
		super(pName);
		value = ArgumentTool.nonNullArgument(pValue, "pValue");
	}

	@Override
	public final AsnIntegralNumber getValue()
	{
		return value;
	}

	@Override
	protected boolean isEqual(final Object pOther)
	{
		final AsnEnumValueImpl e = (AsnEnumValueImpl)pOther;
		return super.isEqual (e) && value.equals(e.value);
	}

	@Override
	protected int computeHashCode()
	{
		return HashTool.combine(super.computeHashCode(), HashTool.compute(value));
	}

	@Override
	public String toString()
	{
		// Appends the number's string form in parentheses after the base text.
		return super.toString() + "(" + value + ")";
	}
}
