/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.entity;

public interface HumanEntity {

    void closeInventory();
}
