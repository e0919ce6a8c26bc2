package net.brirodor.util.validation;

/**
 * The validation faults found in an object; toString lists them as readable messages, one a line.
 */
public interface ValidationInfo {
	/**
	 * True when no fault was found.
	 */
	boolean isEmpty();
}
