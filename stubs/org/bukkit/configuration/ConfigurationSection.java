/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Values by dotted path; a path below a value that is not a section makes that value a section.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            values.put(path, value);
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    /**
     * The text of any value but a section.
     */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * The keys of this section alone; this stand-in serves no deep listing.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }
}
