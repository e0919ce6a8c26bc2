package net.brirodor.asn;

/** signals an inconsistent internal state of the toolkit
  */
public class AsnInternalException extends AsnException
{
    private static final long serialVersionUID = 1L;

    public AsnInternalException(String message)
    {
        super(message);
    } // constructor
} // class
// ================================================================================================
//  end of file
// ================================================================================================
