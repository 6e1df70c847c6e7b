/*
 * Stand-in for the Bukkit server and Vault (see README), not the real server: it loads the plug-in
 * that plugin.yml on the classpath names, in a class loader of its own as a real server does, with
 * a plug-in named Vault and an in-memory economy; time runs at 20 ticks a second and the console
 * takes the lines that main reads.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's own Server is an interface that the server software implements; this stub is a class
 * that also loads the plug-in, keeps players, wallets and permissions, and reads the console.
 */
public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, Double> wallets = new HashMap<>();
    private final JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * Loads the plug-in of plugin.yml with its data folder in pluginsFolder and enables it.
     */
    public Server(File pluginsFolder, boolean withVault, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        if (withVault) {
            pluginManager.addPlugin("Vault", new JavaPlugin());
            // Withdraw and deposit here return nothing and never refuse, so a wallet can drop
            // below zero, while Vault's Economy returns an EconomyResponse that tells success or
            // failure.
            servicesManager.register(Economy.class, new Economy() {
                @Override
                public double getBalance(OfflinePlayer player) {
                    return wallets.getOrDefault(player.getName(), 0.0);
                }

                @Override
                public void withdrawPlayer(OfflinePlayer player, double amount) {
                    wallets.merge(player.getName(), -amount, Double::sum);
                }

                @Override
                public void depositPlayer(OfflinePlayer player, double amount) {
                    wallets.merge(player.getName(), amount, Double::sum);
                }
            });
        }
        URL yml = Server.class.getClassLoader().getResource("plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> permission : description.getPermissions().entrySet()) {
            // Only a default of exactly true grants a permission in this stub, so op and not-op
            // defaults grant nothing, whereas Bukkit gives those to operators or to non-operators.
            if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
                defaultPermissions.add(permission.getKey());
            }
        }
        String main = description.getMain();
        String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
        URL root = new URL(yml.toString().substring(0, yml.toString().length() - "plugin.yml".length()));
        ClassLoader loader = new URLClassLoader(new URL[] {root}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(pluginPackage)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        pluginsFolder.mkdirs();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        pluginManager.addPlugin(description.getName(), plugin);
        pluginManager.enablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /**
     * The console has every permission; a player those granted by "perm" and plugin.yml's default ones.
     */
    public boolean hasPermission(String player, String permission) {
        return defaultPermissions.contains(permission)
                || permissions.getOrDefault(player, Collections.<String>emptySet()).contains(permission);
    }

    public void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    public void report(Throwable error) {
        error.printStackTrace(out);
    }

    public void tick() {
        try {
            scheduler.tick();
        } catch (RuntimeException ex) {
            report(ex);
        }
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    /**
     * Handles one console line; false once the server stops.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("stop")) {
                stop();
                return false;
            } else if (words[0].equals("join")) {
                pluginManager.callEvent(new PlayerJoinEvent(players.computeIfAbsent(words[1], name -> new Player(this, name))));
            } else if (words[0].equals("perm")) {
                permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
            } else if (words[0].equals("money")) {
                if (words.length > 2) {
                    wallets.merge(words[1], Double.parseDouble(words[2]), Double::sum);
                }
                print(words[1] + " has " + wallets.getOrDefault(words[1], 0.0) + " in the wallet");
            } else if (words[0].equals("click")) {
                click(online(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].endsWith(":")) {
                Player player = online(words[0].substring(0, words[0].length() - 1));
                words[1] = words[1].replaceFirst("^/", "");
                command(player, Arrays.copyOfRange(words, 1, words.length));
            } else if (!words[0].isEmpty()) {
                command(console, words);
            }
        } catch (RuntimeException ex) {
            report(ex);
        }
        return true;
    }

    private Player online(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    private void command(CommandSender sender, String[] words) {
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null || !plugin.isEnabled()) {
            print("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
        pluginManager.callEvent(event);
        print("[" + player.getName() + "] click on slot " + slot + (event.isCancelled() ? " cancelled" : " not cancelled"));
    }

    /**
     * Starts the server with the plug-in in plugins/; any argument (e.g. novault) leaves Vault out.
     * Lines typed are handled between ticks, on the same thread.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), args.length == 0, System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (java.io.IOException ex) {
                server.report(ex);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long nextTick = System.currentTimeMillis() + 50;
            server.tick();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!server.handle(line)) {
                    return;
                }
            }
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }
}
