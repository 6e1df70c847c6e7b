/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void addPlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Runs onDisable, cancels the plug-in's tasks and drops its listeners.
     */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
        server.getScheduler().cancelTasks(plugin);
        listeners.values().removeIf(owner -> owner == plugin);
    }

    /**
     * Calls every @EventHandler method whose parameter takes this event; an exception is printed.
     */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are found here, unlike Bukkit, which also calls private
            // @EventHandler methods, and handlers run in registration order with no event
            // priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        server.report(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        server.report(ex);
                    }
                }
            }
        }
    }
}
