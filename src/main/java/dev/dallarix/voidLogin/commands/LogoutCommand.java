/*
 * Returns an authenticated player to the unauthenticated state with /logout, undoing what a
 * successful login does. After confirming the player is registered and in LoginCommand's logged-in
 * set, it saves the inventory, removes the logged-in mark and session, restarts the auth timeout,
 * recreates the boss bar, empties the inventory, applies auth effects, moves the player to the
 * login spawn if one is set and shows the login title. The inventory is saved before it is
 * cleared, so the snapshot holds the items the player had while logged in, which LoginCommand
 * restores on the next successful login.
 */
package dev.dallarix.voidLogin.commands;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LogoutCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public LogoutCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * Only the player, registered and logged-in checks can stop the command; after them every step
     * runs unconditionally, and the command always returns true.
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

        // Not Registered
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

        // Not Logged In
        if (!LoginCommand.isLogged(player.getUniqueId())) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cYou are not logged in."
                    )
            );

            return true;
        }

        // REMOVE OLD DATA FIRST
        plugin.getInventoryManager()
                .clearSavedData(player);

        // Save Inventory
        plugin.getInventoryManager()
                .saveInventory(player);

        // Remove Login
        LoginCommand.logout(player.getUniqueId());

        // Remove Session
        plugin.getSessionManager()
                .removeSession(player.getUniqueId());

        // Timeout
        plugin.getTimeoutManager()
                .stop(player);

        // stop is called before start, so the new countdown for this player does not begin on top
        // of one that is still running.
        plugin.getTimeoutManager()
                .start(player);

        // BossBar
        plugin.getBossBarManager()
                .remove(player);

        // The length handed to the boss bar is login-timeout for a registered player and
        // register-timeout otherwise; both use getInt without defaults, so a missing key gives 0.
        boolean registered =
                plugin.getPlayerManager()
                        .isRegistered(player.getUniqueId());

        plugin.getBossBarManager().create(

                player,

                registered,

                registered

                        ? plugin.getConfig()
                        .getInt("authentication.login-timeout")

                        : plugin.getConfig()
                        .getInt("authentication.register-timeout")
        );

        // Clear Inventory
        plugin.getInventoryManager()
                .clearInventory(player);

        // Apply Auth Effects
        plugin.getInventoryManager()
                .applyAuthenticationEffects(player);

        // Login Spawn
        if (plugin.getSpawnManager()
                .hasSpawn("login")) {

            // Teleports only when a login spawn is set; otherwise the player stays where they
            // logged out.
            plugin.getSpawnManager()
                    .teleport(player, "login");
        }

        // Title
        if (plugin.getConfig()
                .getBoolean("titles.enabled")) {

            // Title text falls back to the login prompt when its keys are missing, but the three
            // timings have no default and read 0 when absent.
            player.sendTitle(

                    plugin.color(
                            plugin.getConfig()
                                    .getString(
                                            "titles.login.title",
                                            "&b&lVoidLogin"
                                    )
                    ),

                    plugin.color(
                            plugin.getConfig()
                                    .getString(
                                            "titles.login.subtitle",
                                            "&7Use /login <password>"
                                    )
                    ),

                    plugin.getConfig()
                            .getInt("titles.fade-in"),

                    plugin.getConfig()
                            .getInt("titles.stay"),

                    plugin.getConfig()
                            .getInt("titles.fade-out")
            );
        }

        player.sendMessage(
                plugin.color(
                        plugin.getPrefix()
                                + "&aSuccessfully logged out."
                )
        );

        return true;
    }
}
