package net.brirodor.util.validation;

/**
 * Thrown by validate() when faults were found; the message lists them.
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 2961770128359247215L;

	public ValidationException(ValidationInfo pValidationInfo) {
		super(pValidationInfo.toString());
	}
}
