package net.brirodor.asn;

import net.brirodor.util.Assignable;
import net.brirodor.util.BinaryData;

/** public setter interface of a binary value
  */
public interface AsnBinaryValue extends AsnBinaryValueInfo,
                                        Assignable<AsnBinaryValueInfo>
{
    /** @param content the new content bytes */
    void setContent(byte[] content);

    /** @param content the new content, its bytes are copied */
    void setContent(BinaryData content);

    /** copies the value of {@code value} to this object; alias for assign
      * @param value the source of the value
      */
    void setValue(AsnBinaryValueInfo value);
} // interface
// ================================================================================================
//  end of file
// ================================================================================================
