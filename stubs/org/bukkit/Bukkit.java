/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static String getBukkitVersion() {
        return "1.11.2-R0.1-SNAPSHOT";
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
