// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.util.*;

public record FileConfiguration(Map<String, Object> values) {
	public void set(String path, Object value) {
		values.put(path, value);
	}

	/**
	 * Casts; Bukkit instead returns a non-string value's text.
	 */
	public String getString(String path) {
		return (String) values.get(path);
	}

	public double getDouble(String path) {
		return values.get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		return (List<String>) values.getOrDefault(path, List.of());
	}
}
