package de.lorvito.env;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Environment configuration
 * 
 *
 *Holds a copy of the process environment variables.
 */
public final class EnvironmentConfig
{
	/**
	 *The Environment Properties.
	 */
	Properties properties = new Properties();
	
	/**
	 * Standard contructor.
	 */
	public EnvironmentConfig()
	{
		// Environment names and values are never null, so setProperty, which rejects null, cannot
		// fail while copying them.
		final Map<String, String> envs = System.getenv();
		final Set<String> keys = envs.keySet();
		this.properties.clear();
		for (String key: keys)
		{
			final String value = envs.get(key);
			this.properties.setProperty(key,value);
		}
	}
	
	/**
	 * Translates the environment information into strings
	 * in the format ParameterName=Value.
	 * 
	 * @return 	the environment as string-array
	 */
	public final String[] toEnvironmentStrings()
	{
		// The size is read once, and the i < size check keeps writes inside the array even if
		// entries are added during the loop. Entries come in hash order, not sorted. For example,
		// HOME with value x gives "HOME=x".
		int size = this.properties.size();
		int i = 0;
		String[] result = new String[size];
		Enumeration<?> mapKeys = this.properties.keys();
		while (mapKeys.hasMoreElements())
		{
			Object key = mapKeys.nextElement();	
			if (i < size)
			{
				result[i++] = new String((String)key + "=" + this.properties.getProperty((String)key, ""));
			}
		}
		return result;
	}
	
	/**
	 * Returns the specified environment entry or the default value, if the configuration
	 * doesn't contain a {@code key}.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return {@code defaultValue}, iif the configuration does not contain a {@code key}; otherwise the found value.
	 */
	public final String getValue(final String key, final String defaultValue)
	{
		// The lookup uses the exact name as copied from the environment. If the name is absent,
		// defaultValue is returned unchanged, including null.
		return this.properties.getProperty(key, defaultValue);
	}
}
