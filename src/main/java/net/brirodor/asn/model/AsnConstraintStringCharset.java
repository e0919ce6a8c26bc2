/*
 * Constraint for string values whose root type carries one of the tag numbers listed in
 * isValidationPossibleFor. doValidate reads the string and returns at once for null or empty
 * strings. It then picks one of the four pattern fields by the same tag number and adds an entry
 * to the validation info when the string matches that pattern.
 */
package net.brirodor.asn.model;

import net.brirodor.asn.AsnStringValueInfo;
import net.brirodor.asn.AsnType;
import net.brirodor.asn.AsnValue;
import net.brirodor.util.validation.ValidationInfoImpl;

public final class AsnConstraintStringCharset extends AsnConstraintBase
{
	private static final String tag18Pattern = "";
	private static final String tag19Pattern = "";
	private static final String tag22Pattern = "";
	private static final String defaultPattern = "";

	@Override
	protected final boolean isValidationPossibleFor(final AsnType pType)
	{
		switch (pType.getRootType().getTag().getTagNumber().getValueAsInt())
		{
			case 12:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 25:
			case 26:
			case 27:
			case 28:
			case 30:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected final void doValidate(final AsnValue pValue, final ValidationInfoImpl pInfo)
	{
		final String s = ((AsnStringValueInfo)pValue).getValue();
		if (s == null || s.length() == 0) return;
		String pattern;
		// Tags 18, 19 and 22 each have their own pattern field. Every other accepted tag, such as
		// 12 or 30, falls back to defaultPattern.
		switch (pValue.getType().getRootType().getTag().getTagNumber().getValueAsInt())
		{
			case 18: pattern = tag18Pattern; break;
			case 19: pattern = tag19Pattern; break;
			case 22: pattern = tag22Pattern; break;
			default: pattern = defaultPattern; break;
		}
		if (s.matches(pattern)) pInfo.add(AsnConstraintStringCharset.class, "", s);
	}

	@Override
	public String toString()
	{
		return "";
	}
}
