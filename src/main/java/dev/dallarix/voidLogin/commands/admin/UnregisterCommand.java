/*
 * Removes an account by name. If that player is online, it also ends their login state and
 * session, drops their saved inventory data and kicks them. The registration check comes first, so
 * an unknown name gets a different message from a failed removal.
 */
package dev.dallarix.voidLogin.commands.admin;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnregisterCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public UnregisterCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&7Usage: &e/unregister <player>"));
            return true;
        }

        String targetName = args[0];

        if (!plugin.getPlayerManager().isRegistered(targetName)) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cThat player is not registered."));
            return true;
        }

        // The account removal runs before any in-game cleanup, so if it fails an online player
        // keeps their login and session.
        if (!plugin.getPlayerManager().unregister(targetName)) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cFailed to unregister player."));
            return true;
        }

        // Looked up only after the account is gone. For an offline target this gives null, so only
        // the stored account is removed.
        Player target = Bukkit.getPlayerExact(targetName);

        if (target != null) {
            LoginCommand.logout(target.getUniqueId());

            plugin.getSessionManager().removeSession(target.getUniqueId());
            // Session and saved data are cleared before the kick, so nothing from the removed
            // account is left for this UUID.
            plugin.getInventoryManager().clearSavedData(target);

            // The kick message is colour-formatted but carries no plugin prefix.
            target.kickPlayer(plugin.color("&cYour account has been removed by an administrator."));
        }

        sender.sendMessage(
                plugin.color(plugin.getPrefix() + "&aSuccessfully unregistered &e" + targetName)
        );

        return true;
    }
}
