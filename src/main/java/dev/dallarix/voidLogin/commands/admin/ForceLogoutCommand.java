/*
 * Returns a logged-in, online player to the unauthenticated state. After the permission, argument
 * and logged-in checks it saves a fresh copy of the inventory. It then removes the player from
 * LoginCommand's logged state and drops their session. Next it restarts the login timeout and
 * swaps the boss bar for a login countdown built from authentication.login-timeout. Last it clears
 * the inventory and applies the authentication effects.
 */
package dev.dallarix.voidLogin.commands.admin;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceLogoutCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public ForceLogoutCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&7Usage: &e/forcelogout <player>"));
            return true;
        }

        Player target = Bukkit.getPlayerExact(args[0]);

        if (target == null) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cPlayer not found."));
            return true;
        }

        // A player who is not logged in is refused, so anyone mid-authentication keeps their
        // existing saved inventory and timeout.
        if (!LoginCommand.isLogged(target.getUniqueId())) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cThat player is not logged in."));
            return true;
        }

        // Old saved data goes first, so the snapshot holds the current inventory. Saving must also
        // come before clearInventory below, or the items would not survive the logout.
        plugin.getInventoryManager().clearSavedData(target);
        plugin.getInventoryManager().saveInventory(target);

        // Ta bort från logged players
        LoginCommand.logout(target.getUniqueId());

        // Ta bort session
        plugin.getSessionManager().removeSession(target.getUniqueId());

        // Stop eventuell timeout
        plugin.getTimeoutManager().stop(target);

        // starta ny timeout
        plugin.getTimeoutManager().start(target);

        // Ta bort bossbar
        plugin.getBossBarManager().remove(target);

        // Skapa ny login bossbar
        plugin.getBossBarManager().create(target,true, plugin.getConfig().getInt("authentication.login-timeout"));

        // This runs only after saveInventory above, so the items cleared here remain in the saved
        // copy.
        plugin.getInventoryManager().clearInventory(target);
        plugin.getInventoryManager().applyAuthenticationEffects(target);

        // Uses the same tick timings as the force-login title: half a second in, three seconds
        // shown, half a second out.
        target.sendTitle(
                plugin.color("&c&lFORCE LOGOUT"),
                plugin.color("&7An administrator logged you out."),
                10,
                60,
                10
        );

        target.sendMessage(
                plugin.color(plugin.getPrefix() + "&cYou have been force logged out by an administrator.")
        );

        sender.sendMessage(
                plugin.color(plugin.getPrefix() + "&aSuccessfully force logged out &e" + target.getName())
        );

        return true;
    }
}
