/*
 * Holds static helpers for the Bank plugin: colour-code translation, building chat lines with the
 * configured prefix, the fixed help text, inventory items with a name and lore, balance and
 * interest-coefficient lookups, server-version checks, and filling in default message texts. Most
 * helpers read from the one plugin reference held in a static field. They share the messages
 * configuration: setUpMessages fills in any missing keys, including "prefix". chatUtil and
 * getHelpMessage then read "prefix" back, so setUpMessages should run before them.
 */
package cz.belbedor.bank;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Has only static members and keeps no state of its own apart from the captured plugin reference.
 */
public class Utils {
    /**
     * Set once, when the class is first initialized, to whatever Bank.getInstance() returns at
     * that moment. Every helper below that uses plugin relies on that single captured value and
     * never looks it up again.
     */
    private static Bank plugin = Bank.getInstance();

    /**
     * Turns '&' colour codes into the section-sign codes the client renders, so "&aHi" becomes
     * "§aHi". It has the same body as chatColor, so either name gives the same result for the same
     * input.
     */
    public static String colorizer(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String chatColor(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Puts the "prefix" message in front of the text before translating colours. Because
     * translation comes after joining, '&' codes in both the prefix and the message take effect.
     * With the default prefix, "hi" ends up as the coloured "[BANK]" tag, then a space, then "hi".
     */
    public static String chatUtil(String message) {
        // Reads "prefix" from the messages store on every call. Edits to that key show up in the
        // next line without restarting.
        message = plugin.getMessages().getString("prefix") + message;
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Builds the help text from hard-coded lines rather than the help_* message keys that
     * setUpMessages defines. Changing those keys does not change this output.
     */
    public static String getHelpMessage() {
        // Each appended line ends in "\n", so the text arrives as several chat lines. Only the
        // first line gets the prefix from chatUtil.
        StringBuilder builder = new StringBuilder("&b&m----------------&r &aBanka&r &b&m----------------\n");
        builder.append("&b/banka urok - &a Zobrazi aktualni urokovou sazbu\n");
        builder.append("&b/banka zbyva - &a Zobrazi aktualni sazbu, kterou musite splatit\n");
        builder.append("&b/banka uver <castka> <denni_splatka> - &aZalozis uver\n");
        builder.append("&aAdmin prikazy\n");
        builder.append("&b/banka urychleni - &aIhned zkontroluje vsechny splatky a odecte je\n");
        builder.append("&b/banka nastavUrok <koeficient> - &aNastavi urokovou sazbu (uver * koeficient)\n");
        builder.append("&b/banka minSplatky <koeficient> - &aNastavi koeficient min. splatky (je to uver/koeficient)\n");
        // Colour codes are translated once over the whole built string, after the prefix is added.
        return chatUtil(builder.toString());
    }

    /**
     * Makes a one-item stack of the given material, with the given display name and an optional
     * lore list. The name is set as given, with no colour translation, so callers must colourize
     * it first if it contains '&' codes.
     */
    public static ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        // Bukkit gives out a copy of the item's meta here. The edits below only reach the item
        // through the setItemMeta call at the end.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // A null lore leaves the item's default lore as it is, instead of clearing or replacing
        // it.
        if (lore != null) {
            meta.setLore(lore);
        }
        // Without writing the meta back, the name and lore set above would be lost and the item
        // would keep its plain look.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Passes straight through to the Vault economy for the player's balance. The economy instance
     * comes from the caller and is not taken from the plugin.
     */
    public static double getBalance(Economy econ, Player player) {
        return econ.getBalance(player);
    }

    /**
     * Picks the loan coefficient from the main config by permission. Players with "bank.vip" get
     * "loanVipInterest" and everyone else gets "loanInterest". For example, if loanVipInterest is
     * 1.1 and loanInterest is 1.2, a VIP player gets 1.1. Bukkit's getDouble returns 0.0 when a
     * key is absent.
     */
    public static double getInterestCoef(Player player) {
        double interestCoef;
        // Only the permission decides which key is read. There is no fallback to the non-VIP rate
        // when the VIP key is missing.
        if (player.hasPermission("bank.vip")) {
            interestCoef = plugin.getConfig().getDouble("loanVipInterest");
        } else {
            interestCoef = plugin.getConfig().getDouble("loanInterest");
        }
        return interestCoef;
    }

    /**
     * Checks for a substring anywhere in the Bukkit version string, not a parsed version number.
     * So it is true whenever "1.11" appears anywhere in that text.
     */
    public static boolean isMC111() {
        return Bukkit.getBukkitVersion().contains("1.11");
    }

    /**
     * Uses the same substring check as isMC111. Since "1.11" does not contain "1.10", the two
     * checks are separate tests on the same string.
     */
    public static boolean isMC110() {
        return Bukkit.getBukkitVersion().contains("1.10");
    }

    /**
     * Fills in a default text for each message key that is not yet present. Each block follows the
     * same pattern: contains, then set. Keys an admin has already edited are never overwritten,
     * and running it again changes nothing. It only changes the in-memory configuration returned
     * by getMessages. Nothing here saves it to disk.
     */
    public static void setUpMessages() {
        // Every block below writes into this same object. Any code that later reads these keys
        // sees the defaults as soon as this method returns.
        FileConfiguration messages = plugin.getMessages();
            // The default prefix ends with a space, so text that chatUtil adds after it does not
            // run into the tag.
            if(!messages.contains("prefix")) {
                messages.set("prefix", "&a[&bBANK&a]&f ");
            }

            if(!messages.contains("reload")) {
                messages.set("reload", "The Bank was successfully reloaded");
            }

            // Tokens written as %name% are stored as literal text here. Nothing in this class
            // replaces them.
            if(!messages.contains("balance")){
                messages.set("balance", "You have now %balance% euros saved");
            }

            if(!messages.contains("balance_other")){
                messages.set("balance_other", "This player has %balance% euros saved");
            }

            if(!messages.contains("players_doesNotExists")){
                messages.set("players_doesNotExists", "Sorry, but that player doesn't exists");
            }

            if(!messages.contains("save_success")){
                messages.set("save_success", "Your selected amount of cash (%cash%) was saved to your bank account");
            }

            if(!messages.contains("save_notEnoughMoney")){
                messages.set("save_notEnoughMoney", "You don't have enough money to do this");
            }

            if(!messages.contains("withdraw_success")){
                messages.set("withdraw_success", "Your selected amount of cash (%cash%) was withdrawen from your bank account");
            }

            if(!messages.contains("withdraw_notEnoughMoney")){
                messages.set("withdraw_notEnoughMoney", "You don't have enough money to do this");
            }

            if(!messages.contains("no_permissions")){
                messages.set("no_permissions", "Sorry, but you don't have enough permissions");
            }

            // The interest texts put a literal "%" after the placeholder token. The space between
            // them keeps the token's closing percent sign apart from the one that is shown.
            if(!messages.contains("actual_loan_interest")){
                messages.set("actual_loan_interest", "Actual interest rate for borrowed money is: %loan_interest% %");
            }

            if(!messages.contains("actual_loan_vip_interest")){
                messages.set("actual_loan_vip_interest", "Actual VIP interest rate for borrowed money is: %loan_vip_interest% %");
            }

            if(!messages.contains("actual_account_interest")){
                messages.set("actual_account_interest", "Actual interest rate for stored money is: %acc_interest% % (income)");
            }

            if(!messages.contains("actual_account_vip_interest")){
                messages.set("actual_account_vip_interest", "Actual VIP interest rate for stored money is: %acc_vip_interest% % (income)");
            }

            // These four texts are usage hints that tell the player which sub-argument is
            // expected.
            if(!messages.contains("not_enough_arguments")){
                messages.set("not_enough_arguments", "You have to type /bank interest loan/account");
            }

            if(!messages.contains("not_enough_arguments_vip")){
                messages.set("not_enough_arguments_vip", "You have to type /bank vipInterest loan/account");
            }

            if(!messages.contains("not_enough_arguments_set")){
                messages.set("not_enough_arguments_set", "You have to type /bank setInterest loan/account");
            }

            if(!messages.contains("not_enough_arguments_set_vip")){
                messages.set("not_enough_arguments_set_vip", "You have to type /bank setVipInterest loan/account");
            }

            // The help_* keys give each help line its own message key. The colour codes stay as
            // raw '&' sequences until some code translates them.
            if(!messages.contains("help_header")){
                messages.set("help_header", "&b&m----------------&r &aBanka&r &b&m----------------");
            }

            if(!messages.contains("help_interest")){
                messages.set("help_interest", "&b/bank interest - &a Show actual interest rate");
            }

            if(!messages.contains("help_vipInterest")){
                messages.set("help_vipInterest", "&b/bank vipinterest - &a Show actual VIP interest rate");
            }

            if(!messages.contains("help_missing")){
                messages.set("help_missing", "&b/bank missing [player] - &a Show how much money left to repay");
            }

            if(!messages.contains("help_newCredit")){
                messages.set("help_newCredit", "&b/bank borrow <ammount> <daily_repay> - &aBorrows money");
            }

            if(!messages.contains("help_balance")){
                messages.set("help_balance", "&b/bank balance [player] - &aShows how much money has the player got saved");
            }

            if(!messages.contains("help_save")){
                messages.set("help_save", "&b/bank save <ammount> - &aSaves money to your account");
            }

            if(!messages.contains("help_withdraw")){
                messages.set("help_withdraw", "&b/bank withdraw <ammount> - &aWithdraws money from your account");
            }

            if(!messages.contains("help_adminCommands")){
                messages.set("help_adminCommands", "&aAdmin commands");
            }

            if(!messages.contains("help_speedUp")){
                messages.set("help_speedUp", "&b/bank speedup - &aSpeedup the process of the repaying");
            }

            if(!messages.contains("help_setInterest")){
                messages.set("help_setInterest", "&b/bank setinterest <percentage> - &aSet interest rate");
            }

            if(!messages.contains("help_setVipInterest")){
                messages.set("help_setVipInterest", "&b/bank setvipinterest <percentage> - &aSet VIP interest rate");
            }

            if(!messages.contains("help_min_repayments")){
                messages.set("help_min_repayments", "&b/bank minrepayments <coeficient> - &aSet coeficient of minimal repayments ( credit/coeficient)");
            }

            // The economy_setup and periodic_check texts carry their own "[Bank]" tag instead of
            // relying on "prefix". They would show the tag twice if sent through chatUtil.
            if(!messages.contains("economy_setup")){
                messages.set("economy_setup", "[Bank] Bank was hooked to Vault");
            }

            if(!messages.contains("periodic_check")){
                messages.set("periodic_check", "[Bank] Periodic check was completed");
            }

            if(!messages.contains("periodic_pay")){
                messages.set("periodic_pay", "Your periodic pay was withdrawen from your account");
            }

            // Unlike most texts here, this warning starts with its own colour code, so it is
            // coloured even without a prefix.
            if(!messages.contains("balance_below_zero")){
                messages.set("balance_below_zero", "&aWARNING! Your balance is below zero!");
            }

            if(!messages.contains("check_speedup")){
                messages.set("check_speedup", "The process of checking the credits was accelerated");
            }

            if(!messages.contains("players_only")){
                messages.set("players_only", "Sorry, this command is only for players");
            }

            if(!messages.contains("no_credit_already")){
                messages.set("no_credit_already", "Sorry, but you don't have any credit");
            }

            if(!messages.contains("player_has_no_credit")){
                messages.set("player_has_no_credit", "Sorry, but this player hasn't got any credit");
            }

            // The new_* confirmation texts each name the placeholder their value fills. The
            // min-repayments text presents the value as the divisor in "credit/…".
            if(!messages.contains("new_loan_interest")){
                messages.set("new_loan_interest", "Interest rate for borrowed money was successfully changed. New interest rate is: %interest% %");
            }

            if(!messages.contains("new_loan_vipInterest")){
                messages.set("new_loan_vipInterest", "VIP Interest rate for borrowed money was successfully changed. New VIP interest rate is: %vipInterest% %");
            }

            if(!messages.contains("new_accounts_interest")){
                messages.set("new_accounts_interest", "Interest rate for stored money (income) was successfully changed. New interest rate is: %interest% %");
            }

            if(!messages.contains("new_accounts_vipInterest")){
                messages.set("new_accounts_vipInterest", "VIP Interest rate for stored money (income) was successfully changed. New VIP interest rate is: %vipInterest% %");
            }

            if(!messages.contains("new_min_repayments")){
                messages.set("new_min_repayments", "Minimal repayments were successfully changed. New min repayments are: credit/%newRepayments%");
            }

            // These three texts are refusal messages, one per failed check.
            if(!messages.contains("payments_toolow")){
                messages.set("payments_toolow", "Sorry, but your selected repayments are too low");
            }

            if(!messages.contains("balance_toolow")){
                messages.set("balance_toolow", "Sorry, but your balance is too low");
            }

            if(!messages.contains("already_have_credit")){
                messages.set("already_have_credit", "Sorry, but you already have a loan");
            }

            // The header, print lines and footer together frame the confirmation block shown after
            // a loan is taken. The interest line shows a multiplier "X" between two placeholders.
            if(!messages.contains("new_credit_header")){
                messages.set("new_credit_header", "=======&a[&bBANK&a]&f=======");
            }

            if(!messages.contains("new_credit_print")){
                messages.set("new_credit_print", "Your money were successfully transfered to your account &a(%credit%)");
            }

            if(!messages.contains("new_credit_print_credit_with_interests")){
                messages.set("new_credit_print_credit_with_interests", "Left to repay:&c %interest% X %credit%");
            }

            if(!messages.contains("new_credit_footer")){
                messages.set("new_credit_footer", "====================");
            }

            // There are two variants of the "amount left to pay" text: one for the player's own
            // debt and one for when another player is looked up.
            if(!messages.contains("missing_thisplayer")){
                messages.set("missing_thisplayer", "You have to pay %missing% euros");
            }

            if(!messages.contains("missing_otherplayer")){
                messages.set("missing_otherplayer", "This player has to pay %missing% euros");
            }

            // The gui_default_* keys hold the main menu's window name and item texts. In most
            // pairs the plain key holds the item's descriptive text and the "_title" key holds a
            // short heading.
            if(!messages.contains("gui_default_name")){
                messages.set("gui_default_name", "Bank Menu");
            }

            if(!messages.contains("gui_default_close_title")){
                messages.set("gui_default_close_title","Close");
            }

            if(!messages.contains("gui_default_loan_interest")){
                messages.set("gui_default_loan_interest","&bActual interest rate");
            }

            if(!messages.contains("gui_default_loan_interest_title")){
                messages.set("gui_default_loan_interest_title","&aInterest rate");
            }

            if(!messages.contains("gui_default_loan_vipInterest")){
                messages.set("gui_default_loan_vipInterest","&bActual VIP interest rate");
            }

            if(!messages.contains("gui_default_loan_vipInterest_title")){
                messages.set("gui_default_loan_vipInterest_title","&aVIP interest rate");
            }

            if(!messages.contains("gui_default_accounts_interest")){
                messages.set("gui_default_accounts_interest","&bActual interest rate");
            }

            if(!messages.contains("gui_default_accounts_interest_title")){
                messages.set("gui_default_accounts_interest_title","&aInterest rate");
            }

            if(!messages.contains("gui_default_accounts_vipInterest")){
                messages.set("gui_default_accounts_vipInterest","&bActual VIP interest rate");
            }

            if(!messages.contains("gui_default_accounts_vipInterest_title")){
                messages.set("gui_default_accounts_vipInterest_title","&aVIP interest rate");
            }

            if(!messages.contains("gui_default_loanPeriod")){
                messages.set("gui_default_loanPeriod","&bActual loan checking period is");
            }

            if(!messages.contains("gui_default_loanPeriod_title")){
                messages.set("gui_default_loanPeriod_title","&aLoan check period");
            }

            // These two texts describe the settings entry of the main menu and mark it as meant
            // for admins.
            if(!messages.contains("gui_default_settings_onlyForAdmin")){
                messages.set("gui_default_settings_onlyForAdmin","&bOnly for admins");
            }

            if(!messages.contains("gui_default_settings_title")){
                messages.set("gui_default_settings_title","&aSettings");
            }

            // The gui_settings_* keys hold the settings window. Each adjustable value has a title,
            // a lore line and an input prompt.
            if(!messages.contains("gui_settings_name")){
                messages.set("gui_settings_name","Bank - Settings");
            }

            if(!messages.contains("gui_settings_back")){
                messages.set("gui_settings_back","&b<- Back");
            }

            if(!messages.contains("gui_settings_back_title")){
                messages.set("gui_settings_back_title","&aGo back to the default menu");
            }

            if(!messages.contains("gui_settings_interest_title")){
                messages.set("gui_settings_interest_title","&bSet interest rate");
            }

            if(!messages.contains("gui_settings_interest_lore")){
                messages.set("gui_settings_interest_lore","&bWill open a special window");
            }

            // The *_input texts have no colour codes, unlike the titles and lore around them.
            if(!messages.contains("gui_settings_interest_input")){
                messages.set("gui_settings_interest_input","Enter new interest rate here");
            }

            if(!messages.contains("gui_settings_vipInterest_title")){
                messages.set("gui_settings_vipInterest_title","&bSet VIP interest rate");
            }

            if(!messages.contains("gui_settings_vipInterest_lore")){
                messages.set("gui_settings_vipInterest_lore","&bWill open a special window");
            }

            if(!messages.contains("gui_settings_vipInterest_input")){
                messages.set("gui_settings_vipInterest_input","Enter new VIP interest rate here");
            }

            if(!messages.contains("gui_settings_repayments_title")){
                messages.set("gui_settings_repayments_title","&bSet new min repayments");
            }

            if(!messages.contains("gui_settings_repayments_lore")){
                messages.set("gui_settings_repayments_lore","&bWill open a special window");
            }

            // This is the last default set. Adding a new message key means adding another
            // contains-then-set block in this same form, so existing configs also get it.
            if(!messages.contains("gui_settings_repayments_input")){
                messages.set("gui_settings_repayments_input","Enter new min repayments here");
            }
    }
}
