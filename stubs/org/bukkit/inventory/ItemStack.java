/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private ItemMeta meta;

    /**
     * AIR, the empty slot, has no meta.
     */
    public ItemStack(Material type) {
        meta = type == Material.AIR ? null : new ItemMeta();
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
}
