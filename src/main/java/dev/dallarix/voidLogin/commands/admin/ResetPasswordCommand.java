/*
 * Sets a new password for a registered account by name, whether the player is online or not. After
 * the permission check and an exact two-argument check, it confirms registration through the
 * player manager. It then reports whether resetPassword succeeded, and leaves login state and
 * sessions unchanged.
 */
package dev.dallarix.voidLogin.commands.admin;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ResetPasswordCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public ResetPasswordCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        // Exactly two arguments are required, so a password with spaces is rejected. For example,
        // "/resetpassword Steve my pass" gives three arguments and shows the usage line.
        if (args.length != 2) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&7Usage: &e/resetpassword <player> <newpassword>"));
            return true;
        }

        String playerName = args[0];
        String newPassword = args[1];

        // The lookup is by name, so the target does not need to be online.
        if (!plugin.getPlayerManager().isRegistered(playerName)) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cThat player is not registered."));
            return true;
        }

        // The boolean from resetPassword alone decides whether the success or failure message is
        // sent.
        if (plugin.getPlayerManager().resetPassword(playerName, newPassword)) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&aPassword reset successfully for &e" + playerName));
        } else {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cFailed to reset password."));
        }

        return true;
    }
}
