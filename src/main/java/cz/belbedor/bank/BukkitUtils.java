package cz.belbedor.bank;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BukkitUtils {

    /**
     * True for a player; any other sender is sent the message.
     */
    public static boolean isPlayer(CommandSender sender, String message) {
        if (sender instanceof Player) {
            return true;
        }
        sender.sendMessage(message);
        return false;
    }
}
