/*
 * Handles the bank command by branching first on the argument count and then on the first
 * argument, checking bank.player, bank.admin or bank.vip before acting. Player money moves between
 * the Vault economy and a per-player section of the shared players configuration. That
 * configuration is saved to the players file after every change. Interest multipliers and the
 * minimum repayment divisor live in the plugin config and are written with saveConfig. Texts come
 * from the messages configuration with their %placeholders% replaced, and the menu subcommand
 * opens a 27-slot inventory of rates.
 */
package cz.belbedor.bank;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Commands implements CommandExecutor {

    /**
     * These four are fetched once when the executor is built, so Bank.getInstance() must already
     * return the plugin; save, withdraw and borrow write through players and save it to
     * playersFile.
     */
    private final Bank plugin = Bank.getInstance();
    private final File playersFile = plugin.getPlayersFile();
    private final FileConfiguration players = plugin.getPlayers();
    private final FileConfiguration messages = plugin.getMessages();

    /**
     * Each argument count has its own block and only one can match; any count above 3 sends
     * nothing. Every path returns true except the two-argument missing lookup of an unknown
     * player, where false makes Bukkit show the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        // Commands with any other name produce no output but still return true.
        if(cmd.getName().equalsIgnoreCase("bank")) {
            
            // no arguments
            if(args.length == 0) {
                sender.sendMessage(Utils.chatColor(getHelpMessage()));
            }
            //one argument
            if(args.length == 1){
               
                // speedup calls the loan manager's loansChecker and then incomeAdder right away,
                // in that order, and then confirms with check_speedup.
                if(args[0].equalsIgnoreCase("speedup")) {
                    if(sender.hasPermission("bank.admin")) {
                        plugin.getLmanager().loansChecker();
                        plugin.getLmanager().incomeAdder();
                        sender.sendMessage(Utils.chatUtil(messages.getString("check_speedup")));
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                    }
                    
                } 
                else if(args[0].equalsIgnoreCase("reload"))  {
                    if(sender.hasPermission("bank.admin")) {
                        plugin.reload();
                        // Players get the reload text through chatUtil, while the console gets the
                        // raw configured string.
                        if(sender instanceof Player) {
                            sender.sendMessage(Utils.chatUtil(messages.getString("reload")));
                        } else {
                            sender.sendMessage(messages.getString("reload"));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                    }
                }
                else if(args[0].equalsIgnoreCase("balance")) {
                    if(sender.hasPermission("bank.player")) {
                        if(BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("players_only")))) {
                            Player player = (Player) sender;
                            // The stored bank balance is read from players.<name>.balance, and a
                            // missing entry reads as 0.0.
                            double balance = plugin.getPlayers().getDouble("players." + player.getName() + ".balance");
                            String msg = messages.getString("balance");
                            // Double.toString gives forms such as 12.5, or scientific notation
                            // such as 1.0E7 for large balances.
                            msg = msg.replace("%balance%", Double.toString(balance));
                            sender.sendMessage(Utils.chatUtil(msg));
                        }
                    } else {
                        BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                    }
                }
                else if(args[0].equalsIgnoreCase("menu")) {
                    if(sender.hasPermission("bank.player")) {
                        if(BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("players_only")))) {
                            Player player = (Player) sender;
                            generateMenu(player);
                        }
                    } else {
                        BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                    }
                }
                else if (args[0].equalsIgnoreCase("missing")) {
                    if (sender.hasPermission("bank.player")) {
                        if (sender instanceof Player) {
                            Player player = (Player) sender;

                            // The amount is shown when the plugin config has a key equal to the
                            // player's name or the stored missing amount is non-zero; a zero
                            // amount with no such key gets no_credit_already.
                            if(plugin.getConfig().contains(player.getName()) ||
                                    players.getDouble("players." + player.getName() + ".missing") != 0){
                                double missing = players.getDouble("players." + player.getName() + ".missing");
                                String msg = messages.getString("missing_thisplayer");
                                msg = msg.replace("%missing%", Double.toString(missing));
                                player.sendMessage(Utils.chatUtil(msg));
                            }
                            else {player.sendMessage(Utils.chatUtil(messages.getString("no_credit_already")));}
                            
                            
                        } else {
                            // The console gets players_only as raw text, without chatUtil.
                            sender.sendMessage(messages.getString("players_only"));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                    }
                } 
                else {
                    // Any other single word falls back to the full help text.
                    sender.sendMessage(Utils.chatColor(getHelpMessage()));
                }

            }

            //two arguments
            if(args.length == 2) {
                //interest
                if(args[0].equalsIgnoreCase("interest")) {                  
                   // Rates are stored as multipliers and shown as percentages: a stored 1.05
                   // becomes 100*1.05-100, about 5, and a stored 1.0 shows as 0.0.
                   if(args[1].equalsIgnoreCase("loan")){
                        if(sender.hasPermission("bank.player")) {
                            double interest = plugin.getConfig().getDouble(ConfigStrings.LOAN_INTEREST);
                            interest = 100 * interest - 100;
                            String msg = messages.getString("actual_loan_interest");
                            msg = msg.replace("%loan_interest%", Double.toString(interest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    }
                   else if(args[1].equalsIgnoreCase("account")){
                        if(sender.hasPermission("bank.player")) {
                            double interest = plugin.getConfig().getDouble(ConfigStrings.ACCOUNT_INTEREST);
                            interest = 100 * interest - 100;
                            String msg = messages.getString("actual_account_interest");
                            msg = msg.replace("%acc_interest%", Double.toString(interest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                        }
                   } else {
                       // An unknown second word after interest sends not_enough_arguments instead
                       // of the help text.
                       sender.sendMessage(Utils.chatUtil(messages.getString("not_enough_arguments")));
                   }
                }
                //vipInterest in bank
                else if(args[0].equalsIgnoreCase("vipInterest")) {
                    // Same conversion as the interest branch, but reading the VIP multipliers and
                    // VIP message keys.
                    if(args[1].equalsIgnoreCase("loan")){
                        if(sender.hasPermission("bank.player")) {
                            double interest = plugin.getConfig().getDouble(ConfigStrings.LOAN_VIP_INTEREST);
                            interest = 100 * interest - 100;
                            String msg = messages.getString("actual_loan_vip_interest");
                            msg = msg.replace("%loan_vip_interest%", Double.toString(interest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    }
                    else if(args[1].equalsIgnoreCase("account")){
                        if(sender.hasPermission("bank.player")) {
                            double interest = plugin.getConfig().getDouble(ConfigStrings.ACCOUNT_VIP_INTEREST);
                            interest = 100 * interest - 100;
                            String msg = messages.getString("actual_account_vip_interest");
                            msg = msg.replace("%acc_vip_interest%", Double.toString(interest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("not_enough_arguments_vip")));
                    }
                }

                else if (args[0].equalsIgnoreCase("balance")) {
                    if (sender.hasPermission("bank.player")) {
                        
                        // Only a player who is online is found; offline names get
                        // players_doesNotExists even if a stored record exists for them.
                        Player player = plugin.getServer().getPlayer(args[1]);
                        if (player != null) {
                            double balance = plugin.getPlayers().getDouble("players." + player.getName() + ".balance");
                            String msg = messages.getString("balance_other");
                            msg = msg.replace("%balance%", Double.toString(balance));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("players_doesNotExists")));
                        }
                    } else {
                        BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("no_permissions")));
                    }
                }

                else if (args[0].equalsIgnoreCase("save")) {
                    // The player check comes before the permission check here, so the console
                    // always gets players_only.
                    if (sender instanceof Player) {
                        if (sender.hasPermission("bank.player")) {
                            Player player = (Player) sender;
                            // Non-numeric text makes parseDouble throw NumberFormatException out
                            // of onCommand; text such as NaN or Infinity parses, but isValidAmount
                            // then refuses it.
                            double depositAmount = Double.parseDouble(args[1]);
                            // The deposit must be positive, finite and covered by the Vault
                            // wallet; for example 50 with a wallet of 40 sends save_notEnoughMoney
                            // and changes nothing.
                            if (isValidAmount(depositAmount) && plugin.getEcon().getBalance(player) >= depositAmount) {
                                // Money leaves the wallet first and is then added to the stored
                                // balance. The file is written after both, and a failed write is
                                // only logged, so the in-memory balance stays updated and the
                                // success message is still sent.
                                plugin.getEcon().withdrawPlayer(player, depositAmount);
                                players.set("players." + player.getName() + ".balance", players.getDouble("players." + player.getName() + ".balance") + depositAmount);
                                try {
                                    players.save(playersFile);
                                } catch (IOException ex) {
                                    Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                String msg = messages.getString("save_success");
                                // The success text echoes the argument as typed, not the parsed
                                // value, so 1e2 is shown as 1e2.
                                msg = msg.replace("%cash%", args[1]);
                                player.sendMessage(Utils.chatUtil(msg));
                            } else {
                                player.sendMessage(Utils.chatUtil(messages.getString("save_notEnoughMoney")));
                            }
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else {
                        sender.sendMessage(messages.getString("players_only"));
                    }
                } else if (args[0].equalsIgnoreCase("withdraw")) {
                    if (sender instanceof Player) {
                        if (sender.hasPermission("bank.player")) {
                            Player player = (Player) sender;
                            double withdrawAmount = Double.parseDouble(args[1]);
                            // The limit is the stored bank balance, not the wallet; a bank balance
                            // of 100 allows withdraw 100 but refuses 100.01.
                            if (isValidAmount(withdrawAmount) && players.getDouble("players." + player.getName() + ".balance") >= withdrawAmount) {
                                // The wallet is credited first and the stored balance reduced
                                // after, the reverse of the order used by save.
                                plugin.getEcon().depositPlayer(player, withdrawAmount);
                                players.set("players." + player.getName() + ".balance", players.getDouble("players." + player.getName() + ".balance") - withdrawAmount);
                                try {
                                    players.save(playersFile);
                                } catch (IOException ex) {
                                    Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                String msg = messages.getString("withdraw_success");
                                msg = msg.replace("%cash%", args[1]);
                                player.sendMessage(Utils.chatUtil(msg));
                            } else {
                                player.sendMessage(Utils.chatUtil(messages.getString("withdraw_notEnoughMoney")));
                            }
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else {
                        sender.sendMessage(messages.getString("players_only"));
                    }
                } 
                else if(args[0].equalsIgnoreCase("minrepayments")) {
                    if (sender.hasPermission("bank.admin")) {
                        // The raw value is stored without the percentage conversion used for
                        // interest, under the same key that ConfigStrings.MIN_PERIOD_REPAYMENTS
                        // names. Borrow divides the credit by it, so with 10 a credit of 300 needs
                        // repayments of at least 30.
                        double repaymentsCoef = Double.parseDouble(args[1]);
                        plugin.getConfig().set("minPeriodRepayments", repaymentsCoef);
                        plugin.saveConfig();
                        String msg = messages.getString("new_min_repayments");
                        msg = msg.replace("%newRepayments%", args[1]);
                        sender.sendMessage(Utils.chatUtil(msg));
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                    }
                }
                else if (args[0].equalsIgnoreCase("missing")) {
                    if (sender.hasPermission("bank.player")) {
                        if (sender instanceof Player) {
                            // The lookup runs only when the plugin config has a non-null mysql
                            // entry; otherwise the sender gets no output.
                            if (plugin.getConfig().getString("mysql") != null) {
                                Player player = Bukkit.getPlayer(args[1]);
                                if (player == null) {
                                    sender.sendMessage(Utils.chatUtil(messages.getString("players_doesNotExists")));
                                    return false;
                                }
                                double missing = 0.0;
                                // A non-zero stored missing amount, or a top-level key named after
                                // the player, leads to the amount being shown; otherwise
                                // player_has_no_credit is sent and true is returned.
                                if (plugin.getPlayers().contains(player.getName()) ||
                                        players.getDouble("players." + player.getName() + ".missing") != 0) {
                                    missing = players.getDouble("players." + player.getName() + ".missing");
                                }
                                else {
                                    sender.sendMessage(Utils.chatUtil(messages.getString("player_has_no_credit")));
                                    return true;
                                }
                                String msg = messages.getString("missing_otherplayer");
                                msg = msg.replace("%missing%", Double.toString(missing));
                                sender.sendMessage(Utils.chatUtil(msg));
                            } 
                        } else {
                            sender.sendMessage(messages.getString("players_only"));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                    }
                } 
                else {
                    // Unknown first words with two arguments fall back to the help text.
                    sender.sendMessage(Utils.chatColor(getHelpMessage()));
                }
            }
            // - - - - - - - - - - - THREE ARGUMENTS - - - - - - - - - - - - - - - -
            if(args.length == 3) {        
                // setinterest                          
                if(args[0].equalsIgnoreCase("setinterest")) {
                    // Admins type a percentage and it is stored as a multiplier: 5 becomes 5/100+1
                    // = 1.05, and -10 becomes 0.9. The echo converts back with 100*x-100, so
                    // floating-point rounding can appear in it.
                    if(args[1].equalsIgnoreCase("loan")) {
                        if(sender.hasPermission("bank.admin")) {
                            double interest = Double.parseDouble(args[2]);
                            interest = interest/100 + 1;
                            plugin.getConfig().set(ConfigStrings.LOAN_INTEREST, interest);
                            // saveConfig writes the new multiplier to disk at once, so it survives
                            // a restart.
                            plugin.saveConfig();
                            double actualInterest = 100 * interest - 100;
                            String msg = messages.getString("new_loan_interest");
                            msg = msg.replace("%interest%", Double.toString(actualInterest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else if(args[1].equalsIgnoreCase("account")) {
                        if(sender.hasPermission("bank.admin")) {
                            double interest = Double.parseDouble(args[2]);
                            interest = interest/100 + 1;
                            plugin.getConfig().set(ConfigStrings.ACCOUNT_INTEREST, interest);
                            plugin.saveConfig();
                            double actualInterest = 100 * interest - 100;
                            String msg = messages.getString("new_accounts_interest");
                            msg = msg.replace("%interest%", Double.toString(actualInterest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("not_enough_arguments_set")));
                    }
                } 
                //setvipinterest                   
                else if(args[0].equalsIgnoreCase("setvipinterest")) {
                    // The VIP variant writes the VIP keys with the same percentage-to-multiplier
                    // conversion.
                    if(args[1].equalsIgnoreCase("loan")){
                        if(sender.hasPermission("bank.admin")) {
                            double interest = Double.parseDouble(args[2]);
                            interest = interest/100 + 1;
                            plugin.getConfig().set(ConfigStrings.LOAN_VIP_INTEREST, interest);
                            plugin.saveConfig();
                            double actualInterest = 100 * interest - 100;
                            String msg = messages.getString("new_loan_vipInterest");
                            msg = msg.replace("%vipInterest%", Double.toString(actualInterest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else if(args[1].equalsIgnoreCase("account")){
                        if(sender.hasPermission("bank.admin")) {
                            double interest = Double.parseDouble(args[2]);
                            interest = interest/100 + 1;
                            plugin.getConfig().set(ConfigStrings.ACCOUNT_VIP_INTEREST, interest);
                            plugin.saveConfig();
                            double actualInterest = 100 * interest - 100;
                            String msg = messages.getString("new_accounts_vipInterest");
                            msg = msg.replace("%vipInterest%", Double.toString(actualInterest));
                            sender.sendMessage(Utils.chatUtil(msg));
                        } else {
                            sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));
                        }
                    } else {
                        sender.sendMessage(Utils.chatUtil(messages.getString("not_enough_arguments_set_vip")));
                    }
                } 
                else if (args[0].equalsIgnoreCase("borrow")) {
                    // args[1] is the credit and args[2] the repayment figure; both go through
                    // parseDouble and isValidAmount.
                    if (sender.hasPermission("bank.player")) {
                        if (!BukkitUtils.isPlayer(sender, Utils.chatUtil(messages.getString("players_only")))) {
                            return true;
                        }
                        Player player = (Player) sender;
                        double credit = Double.parseDouble(args[1]);
                        double repayments = Double.parseDouble(args[2]);
                        double balance = plugin.getEcon().getBalance(player);
                        double missing = players.getDouble("players." + player.getName() + ".missing");
                        // A new loan is allowed only while the stored missing amount is exactly 0,
                        // so any amount still owed leads to already_have_credit.
                        if (missing == 0) {
                            // The wallet must hold a third of the credit, or a fifth for bank.vip
                            // holders; for a credit of 300 that is 100, or 60 for VIP. Since &&
                            // binds tighter than ||, the VIP test is a separate alternative inside
                            // the parentheses.
                            if (isValidAmount(credit) && (balance >= credit / 3 || player.hasPermission("bank.vip") && balance >= credit / 5)) {
                                // Repayments must be at least the credit divided by
                                // minPeriodRepayments; with 10 set, a credit of 300 needs 30 or
                                // more. An unset divisor reads as 0, which makes the bound
                                // infinite, so every request then gets payments_toolow.
                                if (isValidAmount(repayments) && repayments >= credit / plugin.getConfig().getDouble("minPeriodRepayments")) {

                                    // The coefficient from Utils.getInterestCoef multiplies the
                                    // credit into the amount owed; with 1.05 and a credit of 300
                                    // the stored missing amount is 315.
                                    double interest = Utils.getInterestCoef(player);
                                    // The bank balance is captured before the record is reset
                                    // below and then written back, so savings survive taking a
                                    // loan.
                                    double bankBalance = plugin.getPlayers().getDouble("players." + player.getName() + ".balance");
                                    // The loan is paid into the Vault wallet before the record is
                                    // written.
                                    plugin.getEcon().depositPlayer(player, credit);

                                    String playerName = player.getName();
                                    
                                    // Setting the section to an empty string drops any old
                                    // children before the four fields are written again.
                                    players.set("players." + playerName, "");
                                    players.set("players." + playerName + ".missing", interest * credit);
                                    players.set("players." + playerName + ".credit", credit);
                                    players.set("players." + playerName + ".repayments", repayments);
                                    players.set("players." + playerName + ".balance", bankBalance);
                                   

                                    try {
                                        // A failed save is only logged; the loan is already paid
                                        // and the confirmation is still sent.
                                        players.save(playersFile);
                                    } catch (IOException ex) {
                                        Logger.getLogger(Bank.class.getName()).log(Level.SEVERE, null, ex);
                                    }

                                    player.sendMessage(Utils.chatColor(messages.getString("new_credit_header")));
                                    String msg = messages.getString("new_credit_print");
                                    msg = msg.replace("%credit%", Double.toString(credit));
                                    String msg2 = messages.getString("new_credit_print_credit_with_interests");
                                    // %interest% receives the raw coefficient, such as 1.05, not a
                                    // percentage.
                                    msg2 = msg2.replace("%interest%", Double.toString(interest));
                                    // %credit% in the second line is filled in only when the mysql
                                    // setting is false; otherwise the placeholder stays in the
                                    // text.
                                    if (!plugin.getConfig().getBoolean("mysql")) {
                                        msg2 = msg2.replace("%credit%", Double.toString(credit));
                                    }
                                    player.sendMessage(Utils.chatColor(msg));
                                    player.sendMessage(Utils.chatColor(msg2));
                                    player.sendMessage(Utils.chatColor(messages.getString("new_credit_footer")));

                                } 
                                else {player.sendMessage(Utils.chatUtil(messages.getString("payments_toolow")));}
                            } 
                            else {player.sendMessage(Utils.chatUtil(messages.getString("balance_toolow")));}
                        } 
                        else {player.sendMessage(Utils.chatUtil(messages.getString("already_have_credit")));}
                    } 
                    else {sender.sendMessage(Utils.chatUtil(messages.getString("no_permissions")));}
                }
                else {
                    // Unknown first words with three arguments fall back to the help text.
                    sender.sendMessage(Utils.chatColor(getHelpMessage()));
                }
            }
        }
        return true;
    }
    
    /**
     * Accepts only positive finite values: 0, negatives and both infinities fail, and NaN fails
     * too because every comparison with it is false.
     */
    private static boolean isValidAmount(double amount) {
        return amount > 0 && !Double.isInfinite(amount);
    }
    
    /**
     * Joins the help lines from the messages configuration with newlines in a fixed order and
     * passes the whole text through chatUtil; callers also wrap the result in chatColor.
     */
    public String getHelpMessage() {
        StringBuilder builder = new StringBuilder(messages.getString("help_header") + "\n");
        builder.append(messages.getString("help_interest") + "\n");
        builder.append(messages.getString("help_vipInterest") + "\n");
        builder.append(messages.getString("help_missing") + "\n");
        builder.append(messages.getString("help_newCredit") + "\n");
        builder.append(messages.getString("help_balance") + "\n");
        builder.append(messages.getString("help_save") + "\n");
        builder.append(messages.getString("help_withdraw") + "\n");
        builder.append(messages.getString("help_adminCommands") + "\n");
        builder.append(messages.getString("help_speedUp") + "\n");
        builder.append(messages.getString("help_setInterest") + "\n");
        builder.append(messages.getString("help_setVipInterest") + "\n");
        builder.append(messages.getString("help_min_repayments"));
        return Utils.chatUtil(builder.toString());
    }
    
    /**
     * Builds a 27-slot inventory of three rows of nine. Loan rates go in slots 1 and 2, account
     * rates in 7 and 6, and the check period in the centre slot 13. A close item goes in 18, and
     * bank.admin holders also get a settings lever in the last slot, 26. Rates appear as the
     * stored multipliers, not percentages.
     */
    public void generateMenu(Player player) {
        
        // A null holder means the inventory is not tied to any block or entity.
        Inventory inv = Bukkit.createInventory(null, 27, Utils.chatColor(messages.getString("gui_default_name")));
        List<String> lore01 = new ArrayList<>();
        lore01.add(Utils.chatColor(messages.getString("gui_default_loan_interest")));
        lore01.add(Utils.chatColor(plugin.getConfig().getString(ConfigStrings.LOAN_INTEREST)));
        inv.setItem(1, Utils.createItem(Material.IRON_INGOT, Utils.chatColor(messages.getString("gui_default_loan_interest_title")), lore01));      
        
        List<String> lore02 = new ArrayList<>();
        lore02.add(Utils.chatColor(messages.getString("gui_default_loan_vipInterest")));
        lore02.add(Utils.chatColor(plugin.getConfig().getString(ConfigStrings.LOAN_VIP_INTEREST)));
        inv.setItem(2, Utils.createItem(Material.GOLD_INGOT, Utils.chatColor(messages.getString("gui_default_loan_vipInterest_title")), lore02));
        
        List<String> lore03 = new ArrayList<>();
        lore03.add(Utils.chatColor(messages.getString("gui_default_accounts_interest")));
        lore03.add(Utils.chatColor(plugin.getConfig().getString(ConfigStrings.ACCOUNT_INTEREST)));
        inv.setItem(7, Utils.createItem(Material.IRON_INGOT, Utils.chatColor(messages.getString("gui_default_accounts_interest_title")), lore03));
        
        List<String> lore04 = new ArrayList<>();
        lore04.add(Utils.chatColor(messages.getString("gui_default_accounts_vipInterest")));
        lore04.add(Utils.chatColor(plugin.getConfig().getString(ConfigStrings.ACCOUNT_VIP_INTEREST)));
        inv.setItem(6, Utils.createItem(Material.GOLD_INGOT, Utils.chatColor(messages.getString("gui_default_accounts_vipInterest_title")), lore04));
        
        List<String> lore05 = new ArrayList<>();
        lore05.add(Utils.chatColor(messages.getString("gui_default_loanPeriod")));
        // The check period is read as milliseconds and divided by 86,400,000, the milliseconds in
        // a day, so 172800000 is shown as 2.0.
        lore05.add(Utils.chatColor(Double.toString(plugin.getConfig().getDouble(ConfigStrings.PERIOD_CHECK) / 86400000)));
        inv.setItem(13, Utils.createItem(Material.WATCH, Utils.chatColor(messages.getString("gui_default_loanPeriod_title")), lore05));
        
        // The close item is created with a null lore list.
        inv.setItem(18, Utils.createItem(Material.BARRIER, Utils.chatColor(messages.getString("gui_default_close_title")), null));

        if (player.hasPermission("bank.admin")) {
            List<String> lore06 = new ArrayList<>();
            lore06.add(Utils.chatColor(messages.getString("gui_default_settings_onlyForAdmin")));
            inv.setItem(26, Utils.createItem(Material.LEVER, Utils.chatColor(messages.getString("gui_default_settings_title")), lore06));
        }
        
        player.openInventory(inv);
        
    }
        
}
