/*
 * Checks the schema model: modules with named types, tagged fields, constants, enum values and
 * syntaxes. build() makes module M with types Inner and Outer and a constant; its flag only makes
 * Inner's name field optional, so two builds can be compared for structural equality. Tests cover
 * field lookup by tag, transitive dependencies, PDU detection, the text forms, rejection of
 * duplicate modules and type names, termination on self-referring types, and validation of a SET
 * against a type constraint.
 */
package net.brirodor.asn.model;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import net.brirodor.asn.AsnIntegralNumberImpl;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.value.AsnBoolean;
import net.brirodor.asn.value.AsnInteger;
import net.brirodor.asn.value.AsnSet;
import net.brirodor.util.validation.ValidationException;

import org.junit.jupiter.api.Test;

class AsnModelTest {
	/** Module M: Inner ::= SET { id [0] INTEGER, name [1] UTF8String }, Outer ::= SEQUENCE { inner Inner }, max ::= 10. */
	private static AsnModuleImpl build(boolean pOptionalName) {
		AsnModuleImpl module = new AsnModuleImpl("M");
		// The created types are found later through getTypes, so constructing a type registers it
		// with its module.
		AsnTypeImpl inner = new AsnTypeImpl(module, AsnTypes.SET, "Inner");
		inner.add(new AsnFieldImpl("id", AsnTypes.INTEGER.deriveContextTag(0), AsnTypes.INTEGER));
		AsnFieldImpl name = new AsnFieldImpl("name", AsnTypes.UTF8_STRING.deriveContextTag(1), AsnTypes.UTF8_STRING);
		// This flag is the only difference between build(false) and build(true).
		name.setOptional(pOptionalName);
		inner.add(name);
		new AsnTypeImpl(module, AsnTypes.SEQUENCE, "Outer").add(new AsnFieldImpl("inner", inner));
		module.add(new AsnConstantImpl("max", new AsnInteger(BigInteger.TEN)));
		return module;
	}

	/**
	 * Linear search by name; returns null when no type of the module has that name.
	 */
	private static AsnTypeImpl type(AsnModuleImpl pModule, String pName) {
		for (AsnType t : pModule.getTypes()) {
			if (t.getName().equals(pName)) return (AsnTypeImpl) t;
		}
		return null;
	}

	@Test
	void modulesTypesFieldsAndConstantsDescribeASyntax() {
		AsnModuleImpl module = build(false);
		AsnTypeImpl inner = type(module, "Inner"), outer = type(module, "Outer");

		assertEquals("name", inner.getFieldByTag(AsnTypes.UTF8_STRING.deriveContextTag(1)).getName());
		assertNull(inner.getFieldByTag(AsnTypes.INTEGER.deriveContextTag(2)));
		// Dependency is followed through field types: Outer uses Inner, and Inner uses INTEGER.
		assertTrue(outer.dependsOn(inner));
		assertTrue(outer.dependsOn(AsnTypes.INTEGER));
		assertFalse(inner.dependsOn(outer));
		// Outer is used by no other type and counts as a PDU; Inner is used by Outer's field and
		// does not.
		assertTrue(outer.isModulePDU());
		assertFalse(inner.isModulePDU());
		// The root type is the built-in base, SET.
		assertSame(AsnTypes.SET, inner.getRootType());

		assertEquals("Inner (M)", inner.toString());
		assertEquals("M DEFINITIONS ::= BEGIN Inner, Outer END", module.toString());
		assertEquals("max ::= 10", module.getConstants().iterator().next().toString());
		// Allowing extensions adds the trailing ... to the dump.
		inner.setExtensionAllowed(true);
		assertEquals("Inner ::= [tag: " + AsnTypes.SET.getTag() + "] SET { id [tag: "
				+ AsnTypes.INTEGER.deriveContextTag(0) + "] INTEGER, name [tag: "
				+ AsnTypes.UTF8_STRING.deriveContextTag(1) + "] UTF8String, ... }", inner.dump());

		AsnEnumValueImpl red = new AsnEnumValueImpl("red", 1);
		assertEquals("red(1)", red.toString());
		// Equality compares name and number, whether the number was given as an int or as
		// AsnIntegralNumberImpl.
		assertEquals(red, new AsnEnumValueImpl("red", new AsnIntegralNumberImpl(1L)));
		assertNotEquals(red, new AsnEnumValueImpl("red", 2));

		AsnSyntaxImpl syntax = new AsnSyntaxImpl(module);
		assertSame(module, syntax.getModules().iterator().next());
		// A second module named M is rejected, even though it differs in one flag.
		assertThrows(IllegalArgumentException.class, () -> syntax.add(build(true)));
		// A second type named Inner in the same module is rejected, whatever its base type.
		assertThrows(IllegalArgumentException.class, () -> new AsnTypeImpl(module, AsnTypes.BOOLEAN, "Inner"));
	}

	@Test
	void separatelyBuiltModelsAreEqualUnlessAFieldDiffers() {
		assertEquals(build(false), build(false));
		assertEquals(build(false).hashCode(), build(false).hashCode());
		assertEquals(type(build(false), "Outer"), type(build(false), "Outer"));
		// The modules differ only in the optional flag of Inner's name field.
		assertNotEquals(build(false), build(true));
		// Outer's equality descends into its field type Inner, so the flag shows here too.
		assertNotEquals(type(build(false), "Outer"), type(build(true), "Outer"));
		assertEquals(new AsnSyntaxImpl(build(false)), new AsnSyntaxImpl(build(false)));
	}

	private static AsnTypeImpl node(AsnModuleImpl pModule, boolean pWithNext) {
		AsnTypeImpl node = new AsnTypeImpl(pModule, AsnTypes.SET, "Node");
		// With pWithNext the field refers back to the type itself, making a cycle.
		if (pWithNext) node.add(new AsnFieldImpl("next", node.deriveContextTag(0), node));
		return node;
	}

	@Test
	void typesThatReferToEachOtherEndDependsOnHashCodeAndEquals() {
		AsnModuleImpl module = new AsnModuleImpl("M");
		AsnTypeImpl node = node(module, true);
		AsnTypeImpl a = new AsnTypeImpl(module, AsnTypes.SEQUENCE, "A"), b = new AsnTypeImpl(module, AsnTypes.SEQUENCE, "B");
		a.add(new AsnFieldImpl("b", b));
		b.add(new AsnFieldImpl("a", a.deriveContextTag(0), a));
		b.add(new AsnFieldImpl("id", AsnTypes.INTEGER));

		// The walk over the cycle ends and returns false, as Node has no INTEGER field.
		assertFalse(node.dependsOn(AsnTypes.INTEGER));
		// a reaches INTEGER through b, even though b refers back to a.
		assertTrue(a.dependsOn(AsnTypes.INTEGER));
		assertFalse(b.dependsOn(node));
		// A field that refers to its own type does not stop Node from being a PDU; A is used by B
		// and is not.
		assertTrue(node.isModulePDU());
		assertFalse(a.isModulePDU());
		AsnSet value = new AsnSet(node);
		// Hashing a value whose type is self-referring ends, and a duplicate hashes the same.
		assertEquals(value.hashCode(), value.duplicate().hashCode());
		assertEquals(node, node(new AsnModuleImpl("M"), true));
		AsnTypeImpl other = new AsnTypeImpl(new AsnModuleImpl("M"), AsnTypes.SET, "Node");
		// The next field here points to a Node without a next field, so the two structures differ
		// one level down.
		other.add(new AsnFieldImpl("next", node.deriveContextTag(0), node(new AsnModuleImpl("M"), false)));
		assertNotEquals(node, other);
	}

	@Test
	void setOfDerivedTypeIsValidatedAgainstTypeConstraint() throws Exception {
		AsnTypeImpl ids = new AsnTypeImpl(new AsnModuleImpl("M"), AsnTypes.SET, "Ids");
		// Makes Ids a SET whose children must all be INTEGER.
		ids.add(new AsnConstraintType(AsnTypes.INTEGER));
		AsnTypeImpl number = new AsnTypeImpl(new AsnModuleImpl("N"), AsnTypes.INTEGER, "Number");
		// A type whose base is INTEGER rejects this constraint.
		assertThrows(IllegalArgumentException.class, () -> number.add(new AsnConstraintType(AsnTypes.INTEGER)));

		AsnSet set = new AsnSet(ids);
		set.add(new AsnInteger(BigInteger.ONE));
		set.add(new AsnInteger(BigInteger.TWO));
		assertTrue(set.isValid());
		assertTrue(set.getValidationInfo().isEmpty());
		// validate returns without throwing while every child is an INTEGER.
		set.validate();

		set.add(new AsnBoolean(false));
		assertFalse(set.isValid());
		ValidationException thrown = assertThrows(ValidationException.class, set::validate);
		// The detail lists the child index, its actual type and the expected type: [2, BOOLEAN,
		// INTEGER].
		assertTrue(thrown.getMessage().contains("child_has_invalid_type [2, BOOLEAN, INTEGER]"), thrown.getMessage());
		// The collected validation info prints the same text as the exception.
		assertEquals(thrown.getMessage(), set.getValidationInfo().toString());
	}
}
