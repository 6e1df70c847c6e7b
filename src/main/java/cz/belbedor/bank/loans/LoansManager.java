/*
 * Runs bookkeeping over every entry under the players section of the shared players configuration.
 * loansChecker moves loan repayments between unsavedBalance and missing, and incomeAdder applies
 * interest to balance. Both iterate the same keys, write values back through plugin.getPlayers(),
 * stamp lastCheck in the main config and save the players file after each player. The constructor
 * looks up a Vault Economy provider and replaces the econ taken from the plugin when one is
 * registered.
 */
package cz.belbedor.bank.loans;

import cz.belbedor.bank.Bank;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;

public class LoansManager {


    private static Bank plugin = Bank.getInstance();
    private Economy econ = plugin.getEcon();
    private File playersFile = plugin.getPlayersFile();
    private FileConfiguration messages = plugin.getMessages();

    public LoansManager(){
        setupEconomy();
    }

    /**
     * Returns false without touching econ when Vault is absent or no Economy service is
     * registered.
     */
    private boolean setupEconomy() {
        if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        System.out.println(messages.getString("economy_setup"));
        return econ != null;
    }

    public void loansChecker() {

        if(!plugin.getPlayers().getConfigurationSection("players").getKeys(false).isEmpty()){
            for (String playerName : plugin.getPlayers().getConfigurationSection("players").getKeys(false)) {
                try{
                    double splatky = plugin.getPlayers().getDouble("players." + playerName+ ".repayments");
                    double missing = plugin.getPlayers().getDouble("players." + playerName + ".missing");


                    // Repayment is capped at what is still owed: with repayments 50 and missing
                    // 30, only 30 is taken from unsavedBalance and missing becomes 0.
                    if (missing > 0) {

                        if (missing < splatky){
                            splatky = missing;
                        }
                        double oldUnsaved = plugin.getPlayers().getDouble("players." + playerName + ".unsavedBalance");
                        double newUnsaved = oldUnsaved - splatky;

                        plugin.getPlayers().set("players." + playerName + ".unsavedBalance", newUnsaved);

                        // missing is read again from the config here; it still equals the value
                        // read above, so the result is missing minus splatky.
                        double newMissing = plugin.getPlayers().getDouble("players." + playerName + ".missing") - splatky;

                        plugin.getPlayers().set("players." + playerName + ".missing", newMissing);

                    }

                    // A negative missing is credited back: subtracting it raises unsavedBalance,
                    // so missing -20 adds 20, and missing is then reset to 0.
                    if (missing < 0){
                        double oldUnsaved = plugin.getPlayers().getDouble("players." + playerName + ".unsavedBalance");
                        double newUnsaved = oldUnsaved - missing;
                        plugin.getPlayers().set("players." + playerName + ".unsavedBalance", newUnsaved);
                        plugin.getPlayers().set("players." + playerName + ".missing", 0);
                    }
                    // lastCheck and both files are saved inside the loop, once per player; an
                    // IOException from saving is caught and ignored, and the loop goes on with the
                    // next player.
                    plugin.getConfig().set("lastCheck", System.currentTimeMillis());
                    plugin.saveConfig();

                    plugin.getPlayers().save(playersFile);
                } catch (IOException ignore){

                }
            }
        }
    }

    public void incomeAdder(){

        if(!plugin.getPlayers().getConfigurationSection("players").getKeys(false).isEmpty()){
            for (String playerName : plugin.getPlayers().getConfigurationSection("players").getKeys(false)) {
                try{
                    double balance = plugin.getPlayers().getDouble("players." + playerName+ ".balance");
                    double newBalance;
                    // The config interest values act as multipliers: balance 1000 with
                    // accountInterest 1.05 becomes 1050, while a value of 0.05 would turn it into
                    // 50.
                    if (plugin.getPlayers().getBoolean("players." + playerName + ".vip")){
                        newBalance = (balance * plugin.getConfig().getDouble("accountVipInterest"));
                    } else {
                        newBalance = (balance * plugin.getConfig().getDouble("accountInterest"));
                    }
                    plugin.getPlayers().set("players." + playerName+ ".balance", newBalance);


                    plugin.getConfig().set("lastCheck", System.currentTimeMillis());
                    plugin.saveConfig();

                plugin.getPlayers().save(playersFile);
                } catch (IOException ignore){

                }
            }

        }
    }
}
