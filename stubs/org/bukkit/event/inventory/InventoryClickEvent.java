/* Stand-in for the Bukkit server API (see README): only what this plug-in calls; not the real library. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final HumanEntity whoClicked;
    private final Inventory clickedInventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory clickedInventory, int slot) {
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only stores the flag, whereas on the server a cancelled click keeps the item from moving.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
