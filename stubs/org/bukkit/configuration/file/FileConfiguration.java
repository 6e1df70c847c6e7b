/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    public abstract String saveToString();

    public void save(File file) throws IOException {
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
