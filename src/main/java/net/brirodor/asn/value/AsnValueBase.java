package net.brirodor.asn.value;

import net.brirodor.asn.AsnConstraint;
import net.brirodor.asn.AsnTag;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.CompareTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;
import net.brirodor.util.validation.ValidatableBase;
import net.brirodor.util.validation.ValidationException;
import net.brirodor.util.validation.ValidationInfo;
import net.brirodor.util.validation.ValidationInfoImpl;

/**
 * An implementation of an ASN1 value.
 */

public abstract class AsnValueBase extends ValidatableBase implements AsnValue
{
  /**
   * The effective value type
   */

  private final AsnType valueType;
  
  /**
   * The effective tag of this value. NULL if this value uses the
   * valueType's tag.
   */

  private AsnTag tag;
  
  /**
   * Constructor - Create a value of the given type
   */

  AsnValueBase(AsnType pType)
  {
    valueType = ArgumentTool.nonNullArgument(pType, "pType");
    // The tag starts as the type's own tag; only setTag(null) makes getTag follow the type's tag
    // again.
    tag = pType.getTag();
  }
  
  /**
   * Copy constructor
   */

  AsnValueBase(AsnValueBase pCopy)
  {
    // Type and tag references are shared with the copy, not duplicated.
    valueType = ArgumentTool.nonNullArgument(pCopy, "pCopy").valueType;
    tag = pCopy.tag;
  }
  
  /** 
   * Require a specific type derivation
   */

  static AsnType requireDerivedFrom(AsnType pTypeToCheck, AsnType pBaseType)
  {
    ArgumentTool.nonNullArgument(pTypeToCheck, "pTypeToCheck");
    
    if (!pTypeToCheck.isDerivedFrom(pBaseType))
    {
      throw new IllegalArgumentException("type '" + pTypeToCheck + "' is not derived from the required base type '" + pBaseType + "'");
    }

    // Returns the checked type so it can be used inline, e.g. in a constructor's super call.
    return pTypeToCheck;
  }

  /**
   * The given type (which must derive from the default type), or the default type if null
   */

  static AsnType typeOrDefault(AsnType pType, AsnType pDefault)
  {
    return (pType == null) ? pDefault : requireDerivedFrom(pType, pDefault);
  }
  

  /**
   * duplicate - Implement covariant return type 
   */

  public abstract AsnValueBase duplicate();


  /**
   * Get my type
   */

  public final AsnType getType()
  {
    return valueType;
  }

  /**
   * Get my effective tag
   */

  public final AsnTag getTag()
  {
    return (tag != null) ? tag : valueType.getTag();
  }

  /**
   * Set my tag. Setting NULL makes this value use my type's tag.
   * 
   * The tag has to be compatible with my type.
   *  
   * (Throws exceptions if the tag is not appropriate for my type)
   */

  public final void setTag(AsnTag pTag)
  {
    // Check the tag against my type, to prevent grossly invalid types.
    
    if (pTag != null)
    {
      try
      {
        valueType.checkCompatible(pTag);
      }
      catch (IllegalArgumentException thrown)
      {
        // Rethrows the type's rejection with both the tag and the type named in the message.
        throw new IllegalArgumentException("tag '" + pTag + "' is not compatible for type '" + valueType + "' (" + thrown.getMessage() + ")");
      }
    }
    
    // Remember the tag
    
    tag = pTag;
  }
    
  /**
   * Check whether I am valid
   */

  public final boolean isValid()
  {
    return super.isValid();
  }
  
  /**
   * Get my validation info
   */

  public final ValidationInfo getValidationInfo()
  {
    return super.getValidationInfo();
  }
  
  /**
   * Collect indication of all validation faults.
   */

  public final void collectValidationInfo(ValidationInfoImpl pInfo)
  {
    // Fully inspect constraints
    
    if (valueType.hasAnyConstraints())
    {
      // Walks from my type through every base type until getBaseType returns null, so inherited
      // constraints are checked as well as the type's own.
      AsnType theType = valueType;
      
      do
      {
        if (theType.hasConstraints())
        {
          for (AsnConstraint theConstraint : theType.getConstraints())
          {
            theConstraint.validate(this, pInfo);
          }
        }
        
        theType = theType.getBaseType();
      }
      while (theType != null);
    }
    
    // Validate structural elements
    
    validateStructure(pInfo);
  }
  
  /**
   * Validate structural attributes (overridable)
   */
  
  protected /* overridable */ void validateStructure(ValidationInfoImpl pInfo)
  {
  }
  
  /**
   * Validate
   */

  public final void validate() throws ValidationException
  {
    super.validate();
  }

  /**
   * Implement Comparable
   */

  public final int compareTo(AsnValue pOther)
  {
    int theResult = 0;

    // The same instance compares as 0 without member checks.
    if (this == pOther)
    {
    }
    else if (pOther == null)
    {
      // A non-null value sorts after null.
      theResult = 1;
    }
    else if (getClass() != pOther.getClass())
    {
      // Values of different classes order by class name, which keeps the ordering consistent
      // across subclasses.
      theResult = getClass().getName().compareTo(pOther.getClass().getName());
    }
    else
    {
      // Only reached for the same class, which the cast in compareMembers relies on.
      theResult = compareMembers(pOther);
    }

    return theResult;
  }

  /**
   * Compare by members (overridable)
   * 
   * This check should only be used after having verified that the passed object is of
   * the same class as I am.
   */

  protected /* overridable */ int compareMembers(Object pOther)
  {
    int theResult = 0;

    AsnValueBase theOther = (AsnValueBase) pOther;
    
    // Order is module name, then type name, then the effective tag; a later key decides only when
    // all earlier ones are equal.
    if ((theResult = CompareTool.compare(valueType.getModule().getName(), theOther.valueType.getModule().getName())) != 0)
    {
    }
    else if ((theResult = CompareTool.compare(valueType.getName(), theOther.valueType.getName())) != 0)
    {
    }
    else if ((theResult = CompareTool.compare(getTag(), theOther.getTag())) != 0)
    {
    }

    return theResult;
  }
  
  /**
   * Equality check
   */

  public final boolean equals(Object pOther)
  {
    boolean theResult = false;
    
    if (pOther == this)
    {
      // Return true if other object is this instance
      
      theResult = true;
    }
    else if ((pOther != null) && (getClass() == pOther.getClass()))
    {
      // Verify individual members for equality
      
      theResult = isEqual(pOther);
    }
    
    return theResult;
  } 

  /**
   * Determine if I am equal to the given object (overridable)
   *
   * This will be called for and only for objects of the current class. Therefore, no class test is necessary
   * in the implementation overrides of this method.
   */
  
  protected /* overridable */ boolean isEqual(Object pOther)
  {
    AsnValueBase theOther = (AsnValueBase) pOther;
    // Must cover the same fields as computeHashCode so that equal values hash equally.
    return valueType.equals(theOther.valueType) && EqualTool.equals(getTag(), theOther.getTag());
  }
  
  /**
   * Hashcode - The hashcode is a combination between my class and my computed hashcode
   */

  public final int hashCode()
  {
    // Mixing in the class matches equals, which never treats objects of different classes as
    // equal.
    return HashTool.combine(getClass().hashCode(), computeHashCode());
  }

  /**
   * Compute my hashcode (overridable)
   */

  protected /* overridable */ int computeHashCode()
  {
    return HashTool.combine(HashTool.compute(valueType), HashTool.compute(getTag()));
  }

  /**
   * Format myself - This prints only very basic information, allowing the value
   * string to be overwritten
   */

  public /* overridable */ String toString()
  {
    return "[" + valueType.toString() + "]";
  }
}
