/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * An unreadable file gives an empty configuration, as on the server.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A file that is not valid YAML makes this call throw, unlike Bukkit, which logs the
            // error and returns the empty configuration.
            Object data = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (data instanceof Map) {
                fill(config, (Map<?, ?>) data);
            }
        } catch (IOException ex) {
            // A missing file also lands here and prints a stack trace, whereas Bukkit passes over
            // a missing file silently.
            ex.printStackTrace();
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            if (entry.getValue() instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                fill(child, (Map<?, ?>) entry.getValue());
                section.set(entry.getKey().toString(), child);
            } else {
                section.set(entry.getKey().toString(), entry.getValue());
            }
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap(this));
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
        }
        return map;
    }
}
