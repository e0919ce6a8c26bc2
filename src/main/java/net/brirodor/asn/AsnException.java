package net.brirodor.asn;

/** base of all checked exceptions of the ASN.1 toolkit
  */
public class AsnException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AsnException(String message)
    {
        super(message);
    } // constructor

    public AsnException(String message, Throwable cause)
    {
        super(message, cause);
    } // constructor
} // class
// ================================================================================================
//  end of file
// ================================================================================================
