package net.brirodor.asn;

import net.brirodor.util.NamedItem;
import net.brirodor.util.ReadOnlyCollection;

/** a named component of a complex type
  */
public interface AsnField extends NamedItem
{
    /** @return the tag of the field */
    AsnTag getTag();

    /** @return the type of the field */
    AsnType getType();

    /** @return true, if the field may be absent; always true if it has a default value */
    boolean isOptional();

    /** @return true, if the field has a default value */
    boolean hasDefaultValue();

    /** @return a copy of the default value, null if there is none */
    AsnValue getDefaultValue();

    /** @return true, if the field has constraints of its own */
    boolean hasConstraints();

    /** @return the constraints of the field, null if it has none */
    ReadOnlyCollection<AsnConstraint> getConstraints();
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
