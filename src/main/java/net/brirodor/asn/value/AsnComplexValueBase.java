package net.brirodor.asn.value;

import net.brirodor.asn.AsnType;

/**
 * Base of the values of complex types (SEQUENCE, SET, SET OF, EXTERNAL, EMBEDDED PDV, CHARACTER
 * STRING); all content handling comes from AsnContainerValueBase.
 */
public abstract class AsnComplexValueBase extends AsnContainerValueBase {
	AsnComplexValueBase(AsnType pType) {
		super(pType);
	}

	AsnComplexValueBase(AsnComplexValueBase pOrig) {
		super(pOrig);
	}
}
