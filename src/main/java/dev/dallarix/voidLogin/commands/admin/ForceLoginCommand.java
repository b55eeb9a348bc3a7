/*
 * Logs in a registered, online player on an admin's behalf, with no password. It checks
 * permission, argument count, that the player is online, that they are registered and that they
 * are not already logged in. It then marks the player logged in through LoginCommand's static
 * state and tears down the pre-login setup: the timeout, the boss bar, the authentication effects
 * and the saved inventory. Finally the target gets a title and a message, and the sender gets a
 * confirmation.
 */
package dev.dallarix.voidLogin.commands.admin;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceLoginCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public ForceLoginCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&7Usage: &e/forcelogin <player>"));
            return true;
        }

        // Matches only a full name among online players, so offline or partial names give null.
        Player target = Bukkit.getPlayerExact(args[0]);

        if (target == null) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cPlayer not found."));
            return true;
        }

        // Registration is checked by UUID here, while the reset-password and unregister commands
        // check by name.
        if (!plugin.getPlayerManager().isRegistered(target.getUniqueId())) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cThat player is not registered."));
            return true;
        }

        // An already logged-in player stops here, with their inventory and timers left untouched.
        if (LoginCommand.isLogged(target.getUniqueId())) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&eThat player is already logged in."));
            return true;
        }

        // Logga in
        LoginCommand.login(target.getUniqueId());

        // Stop timeout
        plugin.getTimeoutManager().stop(target);

        // Ta bort bossbar
        plugin.getBossBarManager().remove(target);

        // Återställ inventory
        plugin.getInventoryManager().restoreInventory(target);
        // The saved data is cleared last, after restoreInventory has put the stored items back.
        plugin.getInventoryManager().removeAuthenticationEffects(target);
        plugin.getInventoryManager().clearSavedData(target);

        // Times are in ticks: 10 to fade in, 60 to stay and 10 to fade out, which is 0.5 s, 3 s
        // and 0.5 s at 20 ticks per second.
        target.sendTitle(
                plugin.color("&a&lADMIN LOGIN"),
                plugin.color("&7You have been logged in by an administrator."),
                10,
                60,
                10
        );

        target.sendMessage(
                plugin.color(plugin.getPrefix() + "&aAn administrator logged you in.")
        );

        sender.sendMessage(
                plugin.color(plugin.getPrefix() + "&aSuccessfully force logged in &e" + target.getName())
        );

        return true;
    }
}
