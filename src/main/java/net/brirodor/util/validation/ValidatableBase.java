package net.brirodor.util.validation;

/**
 * An object that checks itself: subclasses report their faults in collectValidationInfo.
 */
public abstract class ValidatableBase {
	public boolean isValid() {
		return getValidationInfo().isEmpty();
	}

	/**
	 * Collects the faults into new validation info.
	 */
	public ValidationInfo getValidationInfo() {
		final ValidationInfoImpl info = new ValidationInfoImpl();
		collectValidationInfo(info);
		return info;
	}

	/**
	 * Throws a ValidationException whose message lists the faults, when there is one.
	 */
	public void validate() throws ValidationException {
		final ValidationInfo info = getValidationInfo();
		if (!info.isEmpty())
			throw new ValidationException(info);
	}

	/**
	 * Adds every fault of this object to the given info.
	 */
	public abstract void collectValidationInfo(ValidationInfoImpl pInfo);
}
