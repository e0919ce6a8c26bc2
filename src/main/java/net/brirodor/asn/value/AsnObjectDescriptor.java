/*
 * An ObjectDescriptor value with a String content; unlike the other string types, its type has no
 * charset constraint.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * ObjectDescriptor value.
 */
public class AsnObjectDescriptor extends AsnStringValueBase {
	public AsnObjectDescriptor() { super(AsnTypes.OBJECT_DESCRIPTOR); }
	public AsnObjectDescriptor(String pValue) { super(AsnTypes.OBJECT_DESCRIPTOR, pValue); }
	public AsnObjectDescriptor(AsnObjectDescriptor pOrig) { super(pOrig); }

	/**
	 * The copy is made by the copy constructor and checked by DuplicateTool.
	 */
	public AsnObjectDescriptor duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnObjectDescriptor(this));
	}
}
