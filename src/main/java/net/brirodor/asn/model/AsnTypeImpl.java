/*
 * Models an ASN.1 type that is either a root type with no base (built-in or unknown) or a type
 * derived from a base type in a module. A derived type copies its kind, simplicity and
 * constructed-encoding permission from its base, but keeps its own tag. The built-in and derived
 * constructors register the new type with its module as their last step. Constraints and fields
 * are attached afterwards through the two add overloads, and their collections are created lazily.
 * dependsOn and isEqual walk recursive type graphs, and per-thread sets of types currently in
 * progress stop them on cycles.
 */
package net.brirodor.asn.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.brirodor.asn.AsnConstraint;
import net.brirodor.asn.AsnField;
import net.brirodor.asn.AsnModule;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValueKind;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.ReadOnlyCollection;
import net.brirodor.util.ReadOnlyNamedItemMap;
import net.brirodor.util.ShieldableArrayList;
import net.brirodor.util.ShieldableNamedItemMap;

public final class AsnTypeImpl extends AsnItemBase implements AsnType {
	private static final long serialVersionUID = 1L;

	private final AsnModule module;
	private final AsnType baseType;
	private final AsnTag tag;
	private final AsnValueKind kind;
	/**
	 * When true, the type has no fields (add(AsnField) rejects them) and checkCompatible accepts a
	 * primitive tag whose nature differs from the type's own.
	 */
	private final boolean simple;
	private final boolean constructedEncodingAllowed;
	/**
	 * When true, add(AsnField) rejects a field whose tag isSame as that of a field already
	 * present.
	 */
	private final boolean uniqueTagsRequired;

	// The types whose dependencies this thread is following in dependsOn
	private static final ThreadLocal<Set<AsnType>> FOLLOWED = ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));
	// The pairs of types that this thread is comparing in isEqual
	private static final ThreadLocal<List<AsnType[]>> COMPARED = ThreadLocal.withInitial(ArrayList::new);

	private boolean extensionAllowed;
	/**
	 * Null until the first constraint is added, so getConstraints returns null for a type without
	 * constraints.
	 */
	private ShieldableArrayList<AsnConstraint> constraints;
	/**
	 * Null until the first field is added; getFields then returns null.
	 */
	private ShieldableNamedItemMap<AsnField> fields;

	// Built-in types, registered with the built-in module
	//
	AsnTypeImpl(boolean pConstructedAllowed, String pName, AsnTag pTag, boolean pSimple, AsnValueKind pKind, AsnConstraint... pInitialConstraints) {
		// Each initial constraint goes through add, so it must pass canValidate for this type;
		// trimToSize then drops the spare capacity once the list is final.
		this(pConstructedAllowed, pName, pTag, AsnModules.BUILTIN_MODULE, pSimple, pKind);
		if (pInitialConstraints != null) {
			for (AsnConstraint constraint : pInitialConstraints) {
				add(constraint);
			}
			if (constraints!=null) {
				constraints.trimToSize();
			}
		}
		// Registration comes after the constraints, so a rejected constraint throws before the
		// type is added to the built-in module.
		AsnModules.BUILTIN_MODULE.add(this);
	}

	// Types without a base type
	//
	private AsnTypeImpl(boolean pConstructedAllowed, String pName, AsnTag pTag, AsnModule pModule, boolean pSimple, AsnValueKind pKind) {
		super(pName);
		module = pModule;
		baseType = null;
		tag = ArgumentTool.nonNullArgument(pTag, "pTag");
		kind = ArgumentTool.nonNullArgument(pKind, "pKind");
		simple = pSimple;
		constructedEncodingAllowed = pConstructedAllowed;
		uniqueTagsRequired = false;

		// A complex type must carry a constructed tag and permit constructed encoding; for
		// example, pSimple false with a primitive tag throws.
		if (!pSimple) {
			if (pTag.isPrimitive()) {
				throw new IllegalArgumentException("inconsistent specification for type '"+pName+"': isn't simple but says it is primitive");
			}
			if (!pConstructedAllowed) {
				throw new IllegalArgumentException("inconsistent specification for type '"+pName+"': isn't simple but says it doesn't allow constructed encoding");
			}
		}
	}

	// Derived from other
	//
	public AsnTypeImpl(AsnModuleImpl pModule, AsnType pBaseType, String pName) {
		// The base type is checked for null here because getTag is called on it before the main
		// constructor runs.
		this(pModule, pBaseType, pName, ArgumentTool.nonNullArgument(pBaseType).getTag());
	}

	public AsnTypeImpl(AsnModuleImpl pModule, AsnType pBaseType, String pName, boolean pUniqueTagsRequired) {
		this(pModule, pBaseType, pName, ArgumentTool.nonNullArgument(pBaseType).getTag(), pUniqueTagsRequired);
	}

	public AsnTypeImpl(AsnModuleImpl pModule, AsnType pBaseType, String pName, AsnTag pTag) {
		// Without an explicit flag, the derived type inherits the base type's unique-tag
		// requirement.
		this(pModule, pBaseType, pName, pTag, ArgumentTool.nonNullArgument(pBaseType).isUniqueTagsRequired());
	}

	public AsnTypeImpl(AsnModuleImpl pModule, AsnType pBaseType, String pName, AsnTag pTag, boolean pUniqueTagsRequired) {
		super(pName);

		// Check tag compatibility
		//
		if (ArgumentTool.nonNullArgument(pTag, "pTag").isConstructed() && !ArgumentTool.nonNullArgument(pBaseType, "pBaseType").isConstructedEncodingAllowed()) {
			// Only a constructed tag on a base that forbids constructed encoding is rejected; a
			// primitive tag on a complex base passes this check.
			throw new IllegalArgumentException("type '"+pName+"' may not be 'constructed' as its base type '"+pBaseType+"' doesn't allow it");
		}

		module = ArgumentTool.nonNullArgument(pModule, "pModule");
		baseType = pBaseType;
		tag = pTag;

		// These three are copied from the base, so a derived type cannot change them; only the
		// tag, the unique-tag flag, constraints and fields differ.
		kind = pBaseType.getKind();
		simple = pBaseType.isSimple();
		constructedEncodingAllowed = pBaseType.isConstructedEncodingAllowed();
		uniqueTagsRequired = pUniqueTagsRequired;

		// Registered last, once every final field is assigned.
		pModule.add(this);
	}

	public static AsnType createUnknownType(AsnTag pTag, boolean pSimple) {
		// constructedAllowed is set to !pSimple so that a complex unknown type passes the
		// consistency check of the private constructor; the unknown type is not added to any
		// module.
		return new AsnTypeImpl(!pSimple, pSimple ? "UNKNOWN VALUE" : "UNKNOWN STRUCTURE", pTag, AsnModules.UNKNOWN, pSimple, AsnValueKind.UNDEFINED);
	}

	//---------------------------------------------------------------------------

	@Override
	public final AsnModule getModule() {
		return module;
	}

	@Override
	public final boolean isRootType() {
		return baseType==null;
	}

	@Override
	public final AsnType getRootType() {
		// Recurses up the base chain until it reaches a type with no base.
		return (baseType==null) ? this : baseType.getRootType();
	}

	@Override
	public final AsnType getBaseType() {
		return baseType;
	}

	@Override
	public final boolean isDerivedFrom(AsnType pBaseType) {
		// A null argument counts as derived. Matching is by reference along the chain; for
		// example, with C based on B based on A, C.isDerivedFrom(A) fails both direct tests and
		// returns B.isDerivedFrom(A), which is true.
		return (pBaseType==null) ||
			   (this==pBaseType) ||
			   (baseType==pBaseType) ||
			   ((baseType!=null) && baseType.isDerivedFrom(pBaseType));
	}

	//---------------------------------------------------------------------------

	@Override
	public final AsnTag getTag() {
		return tag;
	}

	@Override
	public final AsnValueKind getKind() {
		return kind;
	}

	@Override
	public final boolean isSimple() {
		return simple;
	}

	@Override
	public final boolean isComplex() {
		return !simple;
	}

	@Override
	public final boolean isConstructedEncodingAllowed() {
		return constructedEncodingAllowed;
	}

	@Override
	public final boolean isUniqueTagsRequired() {
		return uniqueTagsRequired;
	}

	@Override
	public final AsnTag deriveTag(AsnTagClass pClass, int pNumber) {
		// The new tag keeps this type's tag nature (primitive or constructed) and takes only the
		// class and number from the arguments. The three shortcuts below use fixed non-universal
		// classes, so they need no check.
		if (pClass==AsnTagClass.UNIVERSAL) {
			throw new IllegalArgumentException("cannot derive tags of type Universal");
		}
		return new AsnTagImpl(pClass, tag.getTagNature(), pNumber);
	}

	@Override
	public final AsnTag deriveApplicationTag(int pNumber) {
		return new AsnTagImpl(AsnTagClass.APPLICATION, tag.getTagNature(), pNumber);
	}

	@Override
	public final AsnTag deriveContextTag(int pNumber) {
		return new AsnTagImpl(AsnTagClass.CONTEXT_SPECIFIC, tag.getTagNature(), pNumber);
	}

	@Override
	public final AsnTag derivePrivateTag(int pNumber) {
		return new AsnTagImpl(AsnTagClass.PRIVATE, tag.getTagNature(), pNumber);
	}

	@Override
	public final boolean isCompatible(AsnTag pTag) {
		// A tag of the same nature always fits. Otherwise a constructed tag needs
		// constructedEncodingAllowed and a primitive tag needs a simple type; for example, a
		// simple type whose tag is primitive accepts a constructed tag only if constructed
		// encoding is allowed.
		if (tag.getTagNature()==pTag.getTagNature()) {
			return true;
		}

		if (pTag.isConstructed()) {
			return constructedEncodingAllowed;
		}

		return simple;
	}

	@Override
	public final void checkCompatible(AsnTag pTag) throws IllegalArgumentException {
		// Applies the same rules as isCompatible, but reports a mismatch as an exception instead
		// of false.
		if (tag.getTagNature()==pTag.getTagNature()) {
			return;
		}
		if (pTag.isConstructed()) {
			if (!constructedEncodingAllowed) {
				throw new IllegalArgumentException("value for type '"+getName()+"' may not be constructed");
			}
		} else {
			if (!simple) {
				throw new IllegalArgumentException("value for type '"+getName()+"' may not be primitive");
			}
		}
	}

	//---------------------------------------------------------------------------

	@Override
	public final boolean isExtensionAllowed() {
		return extensionAllowed;
	}

	public final void setExtensionAllowed(boolean pExtensionAllowed) {
		// The flag affects dump output, equality and the hash code.
		extensionAllowed = pExtensionAllowed;
	}

	//---------------------------------------------------------------------------

	@Override
	public final boolean dependsOn(AsnType pType) {
		// Covers this type, its base chain, what its constraints depend on, and the types of its
		// fields, recursively. A null argument gives false. A type already being followed on this
		// thread is not followed again, so a cycle of field types ends.
		if (pType==this) {
			return true;
		}
		// add returns false when this type is already on the current path, and the method then
		// falls through to false. For example, with A having a field of type B and B a field of
		// type A, A.dependsOn(X) reaches A again inside B and stops there.
		if (pType!=null && FOLLOWED.get().add(this)) {
			try {
				if (baseType!=null && baseType.dependsOn(pType)) {
					return true;
				}
				if (constraints!=null) {
					for (AsnConstraint c : constraints) {
						if (c.dependsOn(pType)) {
							return true;
						}
					}
				}
				if (fields!=null) {
					for (AsnField f : fields) {
						if (f.getType().dependsOn(pType)) {
							return true;
						}
					}
				}
			} finally {
				// Removed in finally so that only the current path is tracked: the set is empty
				// again after the outermost call, even if a call throws, and a shared subtype
				// reached through a sibling is still followed.
				FOLLOWED.get().remove(this);
			}
		}
		return false;
	}

	@Override
	public final boolean isModulePDU() {
		// A type is a PDU when no other type in its module depends on it; the type itself is
		// skipped because dependsOn always holds for itself.
		for (AsnType t : getModule().getTypes()) {
			if ((t!=this) && t.dependsOn(this)) {
				return false;
			}
		}
		return true;
	}

	//---------------------------------------------------------------------------

	@Override
	public final boolean hasConstraints() {
		return (constraints!=null) && (constraints.size()>0);
	}

	@Override
	public final boolean hasAnyConstraints() {
		// Unlike hasConstraints, this also looks at constraints declared anywhere along the base
		// chain.
		return hasConstraints() || ((baseType!=null) && baseType.hasAnyConstraints());
	}

	@Override
	public final ReadOnlyCollection<AsnConstraint> getConstraints() {
		return constraints;
	}

	public final void add(AsnConstraint pConstraint) {
		if (pConstraint==null) {
			throw new IllegalArgumentException("constraint may not be null");
		}
		// For a derived type, the error message names the root type, which is what decides which
		// constraints can validate it.
		if (!pConstraint.canValidate(this)) {
			StringBuilder msg = new StringBuilder();
			msg.append("constraint ");
			msg.append(pConstraint.getClass().getName());
			msg.append(" cannot validate type '");
			msg.append(getName());
			msg.append("'");
			if (baseType!=null) {
				msg.append(" (derived from ");
				msg.append(baseType.getRootType().getName());
				msg.append(")");
			}
			throw new IllegalArgumentException(msg.toString());
		}
		if (constraints==null) {
			constraints = new ShieldableArrayList<>(1);
		}
		constraints.add(pConstraint);
	}

	//---------------------------------------------------------------------------

	@Override
	public final boolean hasFields() {
		return (fields!=null) && (fields.size()>0);
	}

	@Override
	public final ReadOnlyNamedItemMap<AsnField> getFields() {
		return fields;
	}

	@Override
	public final AsnField getFieldByTag(AsnTag pTag) {
		// Linear scan using isSame; it returns the first match in iteration order, or null for a
		// null tag or a type with no fields.
		if (pTag!=null && fields!=null) {
			for (AsnField f : fields) {
				if (pTag.isSame(f.getTag())) {
					return f;
				}
			}
		}
		return null;
	}

	public final void add(AsnField pField) {
		if (simple) {
			throw new IllegalArgumentException("cannot add field with name '"+pField.getName()+"' to _simple_ type '"+getName()+"'");
		}
		if (pField==null) {
			throw new IllegalArgumentException("field may not be null");
		}
		if (fields==null) {
			fields = new ShieldableNamedItemMap<>(1);
		}
		// Field names must be unique regardless of uniqueTagsRequired.
		if (fields.containsKey(pField.getName())) {
			throw new IllegalArgumentException("a field with name '"+pField.getName()+"' is already present in type '"+getName()+"'");
		}
		if (uniqueTagsRequired) {
			AsnField existingField = getFieldByTag(pField.getTag());
			if (existingField!=null) {
				throw new IllegalArgumentException("existing field '"+existingField.getName()+"' has the same tag ("+pField.getTag()+") as the new field '"+pField.getName()+"' in type '"+getName()+"'");
			}
		}
		fields.add(pField);
	}

	//---------------------------------------------------------------------------

	@Override
	protected boolean isEqual(Object pOther) {
		final AsnTypeImpl other = (AsnTypeImpl)pOther;

		// A pair of types already being compared on this thread counts as equal here, so a cycle
		// of field types ends and the comparison further out decides.
		for (AsnType[] pair : COMPARED.get()) {
			// Only the same ordered pair matches; a comparison of other against this is tracked as
			// a separate pair.
			if (pair[0]==this && pair[1]==other) {
				return true;
			}
		}
		final AsnType[] pair = {this, other};
		COMPARED.get().add(pair);
		try {
			// Base types, constraints and fields are compared through their own equals, which may
			// come back into this method for nested types.
			return super.isEqual(pOther) &&
					EqualTool.equals(tag, other.tag) &&
					(kind==other.kind) &&
					(simple==other.simple) &&
					(constructedEncodingAllowed==other.constructedEncodingAllowed) &&
					EqualTool.equals(baseType, other.baseType) &&
					(extensionAllowed==other.extensionAllowed) &&
					(uniqueTagsRequired==other.uniqueTagsRequired) &&
					EqualTool.equals(constraints, other.constraints) &&
					EqualTool.equals(fields, other.fields);
		} finally {
			COMPARED.get().remove(pair);
		}
	}

	@Override
	protected int computeHashCode() {
		// Combines exactly the attributes that isEqual compares, so equal types hash alike.
		return HashTool.combine(new int[] {
			super.computeHashCode(),
			HashTool.compute(tag),
			HashTool.compute(kind),
			HashTool.compute(simple),
			HashTool.compute(constructedEncodingAllowed),
			HashTool.compute(baseType),
			HashTool.compute(extensionAllowed),
			HashTool.compute(uniqueTagsRequired),
			HashTool.compute(constraints),
			HashTool.compute(fields)
		});
	}

	/**
	 * Produces "name ::= [tag: T] Base { f1, f2, ... } c1, c2": "{ ... }" when only extension is
	 * allowed, "{}" when there are no fields, and the base part is empty for root types.
	 */
	public final String dump() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" ::= [tag: ");
		sb.append(tag);
		sb.append("] ");
		if (baseType!=null) {
			sb.append(baseType);
		}
		sb.append(" {");
		if (fields!=null && fields.size()>0) {
			boolean first = true;
			for (AsnField f : fields) {
				sb.append(first ? " " : ", ");
				sb.append(f.toString());
				first = false;
			}
			if (extensionAllowed) {
				sb.append(first ? " ..." : ", ...");
			}
			sb.append(" ");
		} else if (extensionAllowed) {
			sb.append(" ... ");
		}
		sb.append("}");
		if (constraints!=null && constraints.size()>0) {
			boolean first = true;
			for (AsnConstraint c : constraints) {
				sb.append(first ? " " : ", ");
				sb.append(c.toString());
				first = false;
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getName());
		// Module names are appended in parentheses, as in "Foo (MyModule)", except for types of
		// ITU_T_X680_0207 and UNKNOWN.
		if (module!=AsnModules.ITU_T_X680_0207 && module!=AsnModules.UNKNOWN) {
			sb.append(" (");
			sb.append(module.getName());
			sb.append(")");
		}
		return sb.toString();
	}
}
