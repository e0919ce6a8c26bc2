package net.brirodor.asn;

/** signals that an ASN.1 object was used in a way its type does not permit
  */
public class AsnMisuseException extends AsnException
{
    private static final long serialVersionUID = 1L;

    public AsnMisuseException(String message)
    {
        super(message);
    } // constructor

    public AsnMisuseException(String message, Throwable cause)
    {
        super(message, cause);
    } // constructor
} // class
// ================================================================================================
//  end of file
// ================================================================================================
