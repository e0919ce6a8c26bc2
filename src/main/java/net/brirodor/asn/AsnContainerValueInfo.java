package net.brirodor.asn;

/** public non-modifying interface of a value that holds an ordered list of child values
  */
public interface AsnContainerValueInfo extends Iterable<AsnValue>
{
    /** @return the number of child values */
    int size();

    /** @param array the array to fill, or to take the runtime type from
      * @return the child values in order
      */
    AsnValue[] itemsAsArray(AsnValue[] array);

    /** @param index the position of the child value
      * @return the child value at {@code index}
      */
    AsnValue get(int index);

    /** @param item the child value to look for
      * @return the position of {@code item}, -1 if it is not contained
      */
    int indexOf(AsnValue item);

    /** @param tag the tag to look for, compared with {@link AsnTag#isSame(AsnTag)}
      * @return the first child value with that tag, null if there is none
      */
    AsnValue getItemByTag(AsnTag tag);

    /** @param tag the tag to look for
      * @param requiredImplementationClass the class the child value must be an instance of
      * @return the first child value with that tag if it has the required class, otherwise null
      */
    AsnValue getItemByTagAndClass(AsnTag tag, Class<?> requiredImplementationClass);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
