/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        yaml = new Yaml().load(in);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public Map<String, Map<String, Object>> getCommands() {
        return section("commands");
    }

    public Map<String, Map<String, Object>> getPermissions() {
        return section("permissions");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> section(String key) {
        Object value = yaml.get(key);
        return value == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) value;
    }
}
