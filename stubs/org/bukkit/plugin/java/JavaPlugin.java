/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean enabled;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Called by the server when it loads the plug-in: the data folder and the commands of plugin.yml.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Runs onEnable or onDisable when the state changes.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Reads config.yml on the first call and keeps that object.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
