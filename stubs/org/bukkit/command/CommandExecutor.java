/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
