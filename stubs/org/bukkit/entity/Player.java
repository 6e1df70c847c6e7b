/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/**
 * An online player of the stand-in server: what it is sent and what it opens is printed.
 */
public class Player implements CommandSender, HumanEntity, OfflinePlayer {

    private final Server server;
    private final String name;
    private Inventory openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(name, permission);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.print("[" + name + "] opens " + inventory);
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            server.print("[" + name + "] closes \"" + openInventory.getName() + "\"");
            openInventory = null;
        }
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
