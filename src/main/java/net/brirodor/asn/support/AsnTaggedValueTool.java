/*
 * Wraps one value inside a new constructed structure that carries a caller-chosen tag, with a
 * shortcut that fixes the tag class to context-specific.
 */
package net.brirodor.asn.support;

import net.brirodor.asn.AsnTagClass;
import net.brirodor.asn.AsnTagImpl;
import net.brirodor.asn.AsnTagNature;
import net.brirodor.asn.AsnValue;
import net.brirodor.asn.value.AsnUnknownStructure;
import net.brirodor.util.ArgumentTool;

public final class AsnTaggedValueTool {

  private AsnTaggedValueTool() {
    super();
  }

  public static AsnUnknownStructure newContextSpecificTaggedValue(int pTagNum, AsnValue pEmbeddedValue) {
    return newTaggedValue(AsnTagClass.CONTEXT_SPECIFIC, pTagNum, pEmbeddedValue);
  }

  public static AsnUnknownStructure newTaggedValue(AsnTagClass pTagClass, int pTagNum, AsnValue pEmbeddedValue) {
    // The nature is always CONSTRUCTED because the tag's content is another complete encoded
    // value.
    AsnTagImpl tag = new AsnTagImpl(pTagClass, AsnTagNature.CONSTRUCTED, pTagNum);
    AsnUnknownStructure newStructure = new AsnUnknownStructure(tag);
    // A null embedded value is rejected before it is added, so each returned structure holds
    // exactly one child.
    newStructure.add(ArgumentTool.nonNullArgument(pEmbeddedValue, "pEmbeddedValue"));
    return newStructure;
  }

}
