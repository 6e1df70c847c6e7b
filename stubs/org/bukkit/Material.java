/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit;

public enum Material {
    AIR, APPLE, BARRIER, GOLD_INGOT, IRON_INGOT, LEVER, WATCH
}
