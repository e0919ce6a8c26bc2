/*
 * A GraphicString value typed by AsnTypes.GRAPHIC_STRING, whose type carries a charset constraint
 * for its text.
 */
package net.brirodor.asn.value;

import net.brirodor.asn.model.AsnTypes;
import net.brirodor.util.DuplicateTool;

/**
 * GraphicString value.
 */
public class AsnGraphicString extends AsnStringValueBase {
	public AsnGraphicString() { super(AsnTypes.GRAPHIC_STRING); }
	public AsnGraphicString(String pValue) { super(AsnTypes.GRAPHIC_STRING, pValue); }
	public AsnGraphicString(AsnGraphicString pOrig) { super(pOrig); }

	/**
	 * The covariant return keeps the concrete type for callers.
	 */
	public AsnGraphicString duplicate() {
		return DuplicateTool.checkDuplicated(this, new AsnGraphicString(this));
	}
}
