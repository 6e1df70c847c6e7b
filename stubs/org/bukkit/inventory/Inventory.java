/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventory {

    private final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /**
     * An empty slot reads as AIR.
     */
    public ItemStack getItem(int slot) {
        return items[slot] == null ? new ItemStack(Material.AIR) : items[slot];
    }

    /**
     * The title, then a line for each item: its slot, name and lore.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\"");
        for (int slot = 0; slot < items.length; slot++) {
            ItemMeta meta = getItem(slot).getItemMeta();
            if (meta != null) {
                text.append("\n  ").append(slot).append(": ").append(meta.getDisplayName());
                text.append(meta.getLore() == null ? "" : " " + meta.getLore());
            }
        }
        return text.toString();
    }
}
