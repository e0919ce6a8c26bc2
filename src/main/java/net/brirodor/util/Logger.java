package net.brirodor.util;

import java.util.logging.Level;

/**
 * A logger over java.util.logging: debug is Level.FINE, info is Level.INFO and warn is
 * Level.WARNING.
 */
public final class Logger {
	private final java.util.logging.Logger logger;

	private Logger(java.util.logging.Logger pLogger) {
		logger = pLogger;
	}

	public static Logger getLogger(Class<?> pClass) {
		return new Logger(java.util.logging.Logger.getLogger(pClass.getName()));
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void debug(String pMessage) {
		log(Level.FINE, pMessage, null);
	}

	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	public void info(String pMessage) {
		log(Level.INFO, pMessage, null);
	}

	public void warn(String pMessage) {
		log(Level.WARNING, pMessage, null);
	}

	public void warn(String pMessage, Throwable pThrown) {
		log(Level.WARNING, pMessage, pThrown);
	}

	// The logger's name (the class) is given as the source, so records do not name this wrapper.
	private void log(Level pLevel, String pMessage, Throwable pThrown) {
		logger.logp(pLevel, logger.getName(), null, pMessage, pThrown);
	}
}
