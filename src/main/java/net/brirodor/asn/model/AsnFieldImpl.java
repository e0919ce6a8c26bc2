/*
 * Describes a named member of a structured type: a tag, a type, constraints, an optional flag and
 * a default value. Tag and type are fixed at construction. Flag, default and constraints are set
 * afterwards, and setDefaultValue and add check their input against the field's type. A default
 * makes the field count as optional even when the flag is false.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnConstraint;
import net.brirodor.asn.AsnField;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.NamedItemBaseSimple;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ShieldableArrayList;

public final class AsnFieldImpl extends NamedItemBaseSimple implements AsnField
{
	private static final long serialVersionUID = -9086039729365686534L;
	
	private final AsnTag tag;
	private final AsnType type;
	private ShieldableArrayList<AsnConstraint> constraints;
	private boolean optional;
	private AsnValue defaultValue;
	
	public AsnFieldImpl(final String pName, final AsnType pType) {
		// Without an explicit tag, the field takes its type's tag. The type is null-checked here
		// because getTag is called on it before the other constructor runs.
		this(pName, ArgumentTool.nonNullArgument(pType).getTag(), pType);
	}
	public AsnFieldImpl(final String pName, final AsnTag pTag, final AsnType pType) {
		super(pName);
		type = ArgumentTool.nonNullArgument(pType);
		tag = ArgumentTool.nonNullArgument(pTag);
	}
	
	@Override
	public final AsnTag getTag() {
		return tag;
	}
	
	@Override
	public final AsnType getType() {
		return type;
	}
	
	@Override
	public final boolean isOptional() {
		// Setting optional to false has no effect on the result while a default is present.
		return optional || defaultValue != null;
	}
	
	public final void setOptional(final boolean pOptional) {
		optional = pOptional;
	}
	
	@Override
	public final boolean hasDefaultValue() {
		return defaultValue != null;
	}
	
	@Override
	public final AsnValue getDefaultValue() {
		// Goes through duplicate() instead of returning the stored reference, and returns null
		// when no default is set.
		return defaultValue == null ? null : defaultValue.duplicate();
	}
	
	public final void setDefaultValue(final AsnValue pDefaultValue) {
		// Null clears the default. A non-null value is accepted only when its type's root type is
		// the very same object as this field's root type, compared by reference.
		if (pDefaultValue != null)
			if (type.getRootType() != pDefaultValue.getType().getRootType())
				throw new IllegalArgumentException("cannot set a value of type '" + pDefaultValue.getType().getName() + "' as the default value " +
					"for field '" + getName() + "' which is of type '" + type.getName() + "' because their root types differ");
		defaultValue = pDefaultValue;
	}
	
	@Override
	public final boolean hasConstraints() {
		return constraints != null;
	}
	
	@Override
	public final ReadOnlyCollection<AsnConstraint> getConstraints() {
		// Null until the first successful add; hasConstraints reports exactly that case.
		return constraints;
	}
	
	public final void add(final AsnConstraint pConstraint) {
		if (pConstraint == null) throw new IllegalArgumentException("constraint may not be null");
		// A constraint that cannot validate the field's type is rejected before the list is
		// created, so a failed first add leaves hasConstraints false.
		if (!pConstraint.canValidate(type))
			throw new IllegalArgumentException("constraint " + pConstraint.getClass().getName() + " cannot validate field '" + getName() + "' of type '" + type.getName() + "'");
		if (constraints == null) constraints = new ShieldableArrayList<>();
		constraints.add(pConstraint);
	}
	
	@Override
	protected boolean isEqual(final Object pOther) {
		final AsnFieldImpl f = (AsnFieldImpl)pOther;
		// The raw optional flag is compared, not isOptional. Two fields with the same default but
		// different flags are therefore unequal.
		return	super.isEqual(f) &&
				tag.equals(f.tag) &&
				type.equals(f.type) &&
				EqualTool.equals(constraints, f.constraints) &&
				optional == f.optional &&
				EqualTool.equals(defaultValue, f.defaultValue);
	}
	
	@Override
	protected int computeHashCode() {
		// The type counts by its name only, so a type with a field of its own type can be hashed.
		return HashTool.combine(
			super.computeHashCode(),
			HashTool.compute(tag),
			HashTool.compute(type.getName()),
			HashTool.compute(constraints),
			HashTool.compute(optional),
			HashTool.compute(defaultValue));
	}
	
	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder(super.toString());
		s.append(" [tag: ");
		s.append(tag);
		s.append("] ");
		s.append(type);
		if (constraints != null && constraints.size() > 0) {
			boolean first = true;
			for (final AsnConstraint c : constraints) {
				s.append(first ? " " : ", ");
				s.append(c.toString());
				first = false;
			}
		}
		if (defaultValue != null) {
			s.append(" DEFAULT { ");
			s.append(defaultValue);
			s.append(" }");
		}
		else if (optional) {
			s.append(" OPTIONAL");
		}
		return s.toString();
	}
}
