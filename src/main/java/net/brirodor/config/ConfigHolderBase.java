package net.brirodor.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.HashTool;

/**
 * Named settings of a config class. An unset boolean reads false and an unset int reads 0.
 * Holders are equal when they are of the same class, for the same config class, with equal
 * settings.
 */
public abstract class ConfigHolderBase implements Serializable {
	private static final long serialVersionUID = -6473115840934727154L;

	private final Class<?> configClass;
	private final HashMap<String, Object> settings = new HashMap<>();

	protected ConfigHolderBase(Class<?> pConfigClass) {
		configClass = ArgumentTool.nonNullArgument(pConfigClass, "pConfigClass");
	}

	/**
	 * Copy constructor: copies the config class and all settings.
	 */
	protected ConfigHolderBase(ConfigHolderBase pSource) {
		this(ArgumentTool.nonNullArgument(pSource, "pSource").configClass);
		settings.putAll(pSource.settings);
	}

	public abstract ConfigHolderBase duplicate();

	protected final boolean getBoolean(String pKey) {
		return Boolean.TRUE.equals(settings.get(pKey));
	}

	protected final void setBoolean(String pKey, boolean pValue) {
		settings.put(pKey, pValue);
	}

	protected final int getInteger(String pKey) {
		final Object value = settings.get(pKey);
		return (value instanceof Integer) ? (Integer) value : 0;
	}

	protected final void setInteger(String pKey, int pValue) {
		settings.put(pKey, pValue);
	}

	@Override
	public boolean equals(Object pOther) {
		if (pOther == this)
			return true;
		if (pOther == null || pOther.getClass() != getClass())
			return false;
		final ConfigHolderBase other = (ConfigHolderBase) pOther;
		return configClass == other.configClass && settings.equals(other.settings);
	}

	@Override
	public int hashCode() {
		return HashTool.combine(getClass().hashCode(), configClass.hashCode(), settings.hashCode());
	}
}
