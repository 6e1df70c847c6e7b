/*
 * Creates a default bank record for each joining player who has none. Under players.<name> it sets
 * missing, credit, repayments and balance to 0.0 and saves the players file at once, logging any
 * write failure. Players whose record already exists are left untouched.
 */
package cz.belbedor.bank;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {
    
    private Bank plugin = Bank.getInstance();
    private Economy econ = plugin.getEcon();
    
    @EventHandler
    public void onPlayerJoin (PlayerJoinEvent event) throws SQLException, ClassNotFoundException {
       Player player = event.getPlayer();
       
       if (!plugin.getPlayers().contains("players." + player.getName())) {
            // Setting the name to an empty string first clears that path before the four child
            // values are written; borrow resets a record the same way.
            plugin.getPlayers().set("players." + player.getName(), "");
            plugin.getPlayers().set("players." + player.getName() + ".missing", 0.0);
            plugin.getPlayers().set("players." + player.getName() + ".credit", 0.0);
            plugin.getPlayers().set("players." + player.getName() + ".repayments", 0.0);
            plugin.getPlayers().set("players." + player.getName() + ".balance", 0.0);
            
            try {
                plugin.getPlayers().save(plugin.getPlayersFile());
            } catch(IOException ex) {
                Logger.getLogger(OnJoin.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
       
    }
}
