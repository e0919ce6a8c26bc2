package net.brirodor.asn;

import net.brirodor.util.Assignable;

/** public setter interface of a value that holds an ordered list of child values
  */
public interface AsnContainerValue extends AsnContainerValueInfo,
                                           Assignable<AsnContainerValueInfo>
{
    /** @param value the child value to append */
    void add(AsnValue value);

    /** @param index the position to insert at
      * @param value the child value to insert
      */
    void add(int index, AsnValue value);

    /** @param values the child values to append, in order */
    void addAll(AsnValue... values);

    /** @param values the child values to append, in order */
    void addAll(Iterable<AsnValue> values);

    /** removes all child values */
    void clear();

    /** @param index the position of the child value to remove */
    void remove(int index);

    /** @param item the child value to remove */
    void remove(AsnValue item);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
