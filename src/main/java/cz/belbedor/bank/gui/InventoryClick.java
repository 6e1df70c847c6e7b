/*
 * Handles clicks in the plugin's main GUI and builds a settings menu. onPlayerClick matches the
 * clicked inventory's title against the configured gui_default_name, then compares the clicked
 * item's display name with two configured titles: one opens the settings inventory through
 * settingsMenu, the other closes the view. All titles and lore are read from the messages
 * configuration and passed through Utils.chatColor, so a match only happens when both sides are
 * translated the same way.
 */
package cz.belbedor.bank.gui;

import cz.belbedor.bank.Bank;
import cz.belbedor.bank.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {

    private static Bank plugin = Bank.getInstance();

    /**
     * Closes the current view first, then opens a fresh 27-slot (three-row) inventory with no
     * holder. Slots 2, 6 and 13 get levers and slot 18 the back apple, while slot 26 is only
     * cleared.
     */
    private void settingsMenu(Player player){
        player.closeInventory();
        Inventory inv = Bukkit.createInventory(null, 27, Utils.chatColor(plugin.getMessages().getString("gui_settings_name")));
        inv.setItem(2, new ItemStack(Material.AIR));
        inv.setItem(6, new ItemStack(Material.AIR));
        inv.setItem(13, new ItemStack(Material.AIR));
        inv.setItem(18, new ItemStack(Material.AIR));
        inv.setItem(26, new ItemStack(Material.AIR));

        List<String> lore01  = new ArrayList<>();
        lore01.add(Utils.chatColor(plugin.getMessages().getString("gui_settings_back")));
        inv.setItem(18, Utils.createItem(Material.APPLE, Utils.chatColor(plugin.getMessages().getString("gui_settings_back_title")), lore01));

        List<String> lore02  = new ArrayList<>();
        lore02.add(Utils.chatColor(plugin.getMessages().getString("gui_settings_interest_lore")));
        inv.setItem(2, Utils.createItem(Material.LEVER, Utils.chatColor(plugin.getMessages().getString("gui_settings_interest_title")), lore02));

        List<String> lore03  = new ArrayList<>();
        lore03.add(Utils.chatColor(plugin.getMessages().getString("gui_settings_vipInterest_lore")));
        inv.setItem(6, Utils.createItem(Material.LEVER, Utils.chatColor(plugin.getMessages().getString("gui_settings_vipInterest_title")), lore03));

        List<String> lore04  = new ArrayList<>();
        lore04.add(Utils.chatColor(plugin.getMessages().getString("gui_settings_repayments_lore")));
        inv.setItem(13, Utils.createItem(Material.LEVER, Utils.chatColor(plugin.getMessages().getString("gui_settings_repayments_title")), lore04));


        player.openInventory(inv);
    }

    @EventHandler
     public void onPlayerClick(InventoryClickEvent e) {
         // Clicks outside any inventory report a null clicked inventory, so they are ignored here.
         if (e.getClickedInventory() == null) return;
         if (e.getClickedInventory().getName() == null) return;
         String name = e.getClickedInventory().getName();
        // Read from messages on every click rather than cached.
        String guiName = Utils.chatColor(plugin.getMessages().getString("gui_default_name"));

        // Cancelling inside this branch keeps every click in the main GUI from moving items, even
        // when no title matches.
        if (name.equals(guiName)) {
             if (e.getCurrentItem().getItemMeta() != null){
                 if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Utils.chatColor(plugin.getMessages().getString("gui_default_settings_title")))){
                     settingsMenu((Player)e.getWhoClicked());
                 } else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Utils.chatColor(plugin.getMessages().getString("gui_default_close_title")))){
                     e.getWhoClicked().closeInventory();
                 }
             }
             e.setCancelled(true);
        }
     }




}
