/*
 * Lets a registered, logged-in player replace their password with /changepassword <old> <new>
 * <confirm>. Checks run in a fixed order: player sender, existing account, membership in
 * LoginCommand's shared logged-in set, exactly three arguments, old password verified, new equal
 * to confirm, length within the configured bounds. The first failing check sends its message and
 * ends the command. Only when every check passes does PlayerManager.changePassword run, and its
 * boolean picks the success or failure message.
 */
package dev.dallarix.voidLogin.commands;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChangePasswordCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public ChangePasswordCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every branch returns true, so Bukkit never prints the usage text from plugin.yml; usage is
     * sent by hand instead.
     */
    @Override
    public boolean onCommand(CommandSender sender,
                             Command command,
                             String label,
                             String[] args) {

        if (!(sender instanceof Player player)) {

            sender.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cOnly players can use this command."
                    )
            );

            return true;
        }

        if (!plugin.getPlayerManager()
                .isRegistered(player.getUniqueId())) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cYou are not registered."
                    )
            );

            return true;
        }

        if (!LoginCommand.isLogged(player.getUniqueId())) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cYou must login first."
                    )
            );

            return true;
        }

        // Arguments are split on spaces, so a password containing a space becomes extra arguments
        // and fails this count.
        if (args.length != 3) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&7Usage: &e/changepassword <old> <new> <confirm>"
                    )
            );

            return true;
        }

        String oldPassword = args[0];
        String newPassword = args[1];
        String confirmPassword = args[2];

        // The old password is verified before the new pair is examined, so a wrong old password is
        // reported even when the new entries are also invalid.
        if (!plugin.getPlayerManager()
                .verifyPassword(player.getUniqueId(), oldPassword)) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cOld password is incorrect."
                    )
            );

            return true;
        }

        if (!newPassword.equals(confirmPassword)) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cPasswords do not match."
                    )
            );

            return true;
        }

        // getInt without a default returns 0 for a missing key. Both bounds are inclusive: with
        // min 6 and max 32, "abc" (3) and a 40-character password are refused, while lengths 6 and
        // 32 pass.
        int min = plugin.getConfig()
                .getInt("authentication.password.min-length");

        int max = plugin.getConfig()
                .getInt("authentication.password.max-length");

        if (newPassword.length() < min
                || newPassword.length() > max) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cPassword must be between "
                                    + min
                                    + " and "
                                    + max
                                    + " characters."
                    )
            );

            return true;
        }

        if (plugin.getPlayerManager()
                .changePassword(player.getUniqueId(), newPassword)) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&aPassword changed successfully."
                    )
            );

        } else {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cFailed to change password."
                    )
            );
        }

        return true;
    }
}
