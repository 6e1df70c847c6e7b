/*
 * Runs the plugin's lifecycle for a server bank. On enable it first requires a Vault economy
 * provider, then creates or loads config.yml, messages.yml and players.yml (plus dbconfig.yml when
 * MySQL is switched on), fills in missing defaults and saves them back. It then opens MySQL if
 * asked, creates the loans manager, registers the bank command and two listeners, and starts a
 * repeating task that runs the loan checks once the configured period has passed. Other classes
 * reach the loaded files, the economy and the managers through the static instance and its
 * getters; disabling closes any MySQL connection.
 */
package cz.belbedor.bank;

import cz.belbedor.bank.gui.InventoryClick;
import cz.belbedor.bank.loans.LoansManager;
import cz.belbedor.bank.mysql.MySQLManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Bank extends JavaPlugin {

    /**
     * Vault economy provider, set by setupEconomy; null only if that lookup fails, in which case
     * the plugin disables itself.
     */
    private Economy econ;

    private File configFile;
    private FileConfiguration config;

    private File playersFile;
    private FileConfiguration players;

    private File messagesFile;
    private FileConfiguration messages;

    private File databaseFile;
    private FileConfiguration database;

    private MySQLManager mysqlManager;

    /**
     * Set in onEnable only after the economy is found, so getInstance returns null while Vault is
     * missing.
     */
    private static Bank instance;

    private LoansManager lmanager;

    private static final Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {

        // The economy check comes first: without it the method returns early and no files,
        // commands, listeners or tasks are set up.
        if (!setupEconomy()) {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        instance = this;

        /**
         * Load configuration files
         */
        try {
            loadConfigs();
        } catch (IOException ex) {
            Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
        }

        /**
         * Load from MySQL
         */
        if (getConfig().getBoolean("mysql")) {
            // The mysql flag is read from the config that loadConfigs just filled; it defaults to
            // false, so MySQL stays off unless set.
            mysqlManager = new MySQLManager(this);
            try {
                mysqlManager.setup();
            } catch (SQLException ex) {
                Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        /*
         * Initialize loans manager
         */
        lmanager = new LoansManager();

        /**
         * Register commands and listeners
         */
        registerCommands();
        registerListeners();

        /*
         * Schedule repeating tasks every 15seconds
         */
        int sec = 15;
        // Bukkit runs 20 ticks per second, so 20 * 15 = 300 ticks gives a first run after 15
        // seconds and a repeat every 15 seconds on the main thread.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {

                // Runs the checks when lastCheck still holds the "EMPTY" marker or the period has
                // elapsed in milliseconds; e.g. lastCheck 1000 and checkPeriod 86400000 (one day)
                // means it fires once currentTimeMillis reaches 86401000.
                if (getConfig().getString("lastCheck").equals("EMPTY") || System.currentTimeMillis() >= getConfig().getLong("lastCheck") + getConfig().getLong("checkPeriod")) {
                    System.out.println(messages.getString("periodic_check"));
                    //skenovani debtu
                    lmanager.loansChecker();
                    //pridavani uroku
                    lmanager.incomeAdder();
                }
            }
        }, 20 * sec, 20 * sec);
    }

    private void loadConfigs() throws IOException {

        /**
         * Initialize files and folders
         ***/
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        messagesFile = new File(getDataFolder(), "messages.yml");
        playersFile = new File(getDataFolder(), "players.yml");
        configFile = new File(getDataFolder(), "config.yml");
        databaseFile = new File(getDataFolder(), "dbconfig.yml");

        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Loaded once to test for the minDayRepayments key, then loaded again below because the
        // block may have replaced the file.
        config = YamlConfiguration.loadConfiguration(configFile);

        // A config that holds minDayRepayments is replaced by an empty one and written out, so
        // every default below is set afresh.
        if (config.contains("minDayRepayments")) {
            config = new YamlConfiguration();
            config.save(configFile);
        }

        config = YamlConfiguration.loadConfiguration(configFile);

        if (!messagesFile.exists()) {
            try {
                messagesFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        if (!playersFile.exists()) {
            try {
                playersFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        players = YamlConfiguration.loadConfiguration(playersFile);

        /**
         * SET defaults
         */
        if (!config.contains("minPeriodRepayments")) {
            // Both periods are in milliseconds, matching the System.currentTimeMillis comparison
            // in the repeating task.
            config.set("minPeriodRepayments", 93);
        }

        if (!config.contains("checkPeriod")) {
            config.set("checkPeriod", 86400000);
        }

        if (!config.contains("lastCheck")) {
            config.set("lastCheck", "EMPTY");
        }

        if (!config.contains("loanInterest")) {
            config.set("loanInterest", 1.15);
        }

        if (!config.contains("addingPeriod")) {
            config.set("addingPeriod", 86400000);
        }

        if (!config.contains("loanVipInterest")) {
            config.set("loanVipInterest", 1.1);
        }

        if (!config.contains("accountInterest")) {
            config.set("accountInterest", 1.15);
        }

        if (!config.contains("accountVipInterest")) {
            config.set("accountVipInterest", 1.4);
        }

        if (!config.contains("mysql")) {
            config.set("mysql", false);
        }

        // The placeholder key makes "players" a section, so getConfigurationSection below returns
        // a section to iterate; the placeholder itself also receives the four default fields.
        if (!players.contains("players")) {

            //nainicializuju slozku kdyztak
            players.set("players", "");
            //placeholder player so the section exists
            players.set("players.testDefault56456464565", "");
        }

        //pro vsechny hrace v souboru
        for (String player : players.getConfigurationSection("players").getKeys(false)) {

            //nastaveni defaultnich hodnot v pripade, ze neexistuje
            if (!players.contains("players." + player + ".balance")) {

                // Missing per-player fields are set to 0; existing values are kept.
                players.set("players." + player + ".balance", 0);
            }

            if (!players.contains("players." + player + ".missing")) {

                players.set("players." + player + ".missing", 0);
            }

            if (!players.contains("players." + player + ".credit")) {

                players.set("players." + player + ".credit", 0);
            }

            if (!players.contains("players." + player + ".repayments")) {

                players.set("players." + player + ".repayments", 0);
            }

        }

        // MySQL database file
        if (getConfig().getBoolean("mysql")) {

            if (!databaseFile.exists()) {
                try {
                    System.out.println("[Bank] dbconfig.yml not found, was it deleted? Creating new database config file...");
                    databaseFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            database = YamlConfiguration.loadConfiguration(databaseFile);

            // SET defaults
            if (!database.contains("host")) {
                database.set("host", "localhost");
            }

            if (!database.contains("port")) {
                database.set("port", "3306");
            }

            if (!database.contains("database")) {
                database.set("database", "db");
            }

            if (!database.contains("user")) {
                database.set("user", "root");
            }

            if (!database.contains("password")) {
                database.set("password", "pass12345");
            }

            System.out.println(Utils.colorizer("[Bank]  dbconfig.yml loaded"));
            // Saved at once so the connection settings are on disk before onEnable calls
            // MySQLManager.setup.
            database.save(databaseFile);
        }

        Utils.setUpMessages();

        // Writes the filled-in defaults back so the files on disk hold every key; a failure is
        // printed and loading still finishes.
        try {
            config.save(configFile);
            players.save(playersFile);
            messages.save(messagesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when the Vault plugin is absent, when no Economy service is registered, or
     * when the registration yields no provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public void registerListeners() {
        // Both listeners are registered with this plugin as owner, so Bukkit drops them when it
        // disables the plugin.
        getServer().getPluginManager().registerEvents(new InventoryClick(), this);
        getServer().getPluginManager().registerEvents(new OnJoin(), this);
    }

    private void registerCommands() {
        // getCommand returns null for a command not declared in plugin.yml, so "bank" must be
        // declared there.
        getCommand("bank").setExecutor(new Commands());
    }

    /**
     * The config that loadConfigs fills from config.yml with its defaults; saveConfig writes it back.
     */
    @Override
    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Closes the MySQL connection, if there is one, so a reload or a stop leaves none open.
     */
    @Override
    public void onDisable() {
        if (mysqlManager != null) {
            try {
                mysqlManager.closeConnection();
            } catch (SQLException ex) {
                Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Null only before onEnable has found a provider.
     */
    public Economy getEcon() {
        return econ;
    }

    public LoansManager getLmanager() {
        return lmanager;
    }

    public static Bank getInstance() {
        return instance;
    }

    /**
     * Goes through the plugin manager so onDisable closes MySQL and onEnable rereads every file;
     * disabling also makes Bukkit cancel this plugin's scheduled tasks, so the repeating check is
     * not doubled.
     */
    public void reload() {
        Bukkit.getPluginManager().disablePlugin(this);
        Bukkit.getPluginManager().enablePlugin(this);
    }

    public File getPlayersFile() {
        return playersFile;
    }

    /**
     * Changes made through this object reach disk only once it is saved to getPlayersFile.
     */
    public FileConfiguration getPlayers() {
        return players;
    }

    public File getMessagesFile() {
        return messagesFile;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public File getDatabaseFile() {
        return databaseFile;
    }

    /**
     * Null when mysql is false, since dbconfig.yml is then never loaded.
     */
    public FileConfiguration getDatabaseCfg() {
        return database;
    }

    /**
     * Null when mysql is false; when setup fails the manager still exists, and the exception is
     * only logged.
     */
    public MySQLManager getMysqlManager() {
        return mysqlManager;
    }

}
