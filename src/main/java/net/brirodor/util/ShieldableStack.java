package net.brirodor.util;

import java.util.Stack;

/**
 * A stack that can be handed out as a ReadOnlyStack.
 */
public class ShieldableStack<T> extends Stack<T> implements ReadOnlyStack<T> {
	private static final long serialVersionUID = -2417613360931473417L;
}
