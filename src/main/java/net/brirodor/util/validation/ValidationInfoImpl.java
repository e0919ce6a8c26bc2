package net.brirodor.util.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects validation faults. Each fault is recorded as a message naming the context path at
 * the time it is added, the source class, the key and the arguments, e.g.
 * "SEQUENCE/SET: AsnConstraintType.child_has_invalid_type [0, INTEGER, BOOLEAN]".
 */
public class ValidationInfoImpl implements ValidationInfo {

	private final List<String> context = new ArrayList<>();
	private final List<String> faults = new ArrayList<>();

	/**
	 * Enters a nested context; faults added until the matching popContext carry its name.
	 */
	public void pushContext(String pName) {
		context.add(pName);
	}

	public void popContext() {
		context.remove(context.size() - 1);
	}

	public void add(Class<?> pSource, String pKey, Object... pArgs) {
		faults.add((context.isEmpty() ? "" : String.join("/", context) + ": ") + pSource.getSimpleName() + "." + pKey
				+ (pArgs.length == 0 ? "" : " " + Arrays.toString(pArgs)));
	}

	@Override
	public boolean isEmpty() {
		return faults.isEmpty();
	}

	@Override
	public String toString() {
		return String.join("\n", faults);
	}
}
