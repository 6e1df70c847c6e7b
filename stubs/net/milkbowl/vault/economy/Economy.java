/* Stand-in for Vault's economy API (see README): only what this plug-in calls; not the real library. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    double getBalance(OfflinePlayer player);

    void withdrawPlayer(OfflinePlayer player, double amount);

    void depositPlayer(OfflinePlayer player, double amount);
}
