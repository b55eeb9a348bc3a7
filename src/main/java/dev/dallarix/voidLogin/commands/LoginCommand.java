/*
 * Authenticates a registered player with /login <password> and holds the logged-in state the other
 * commands read. A static set of player UUIDs, shared by every instance and reached through
 * isLogged, login and logout, records who is authenticated. A correct password resets the attempt
 * counter, marks the player logged in, opens a session, stops the timeout and boss bar, restores
 * the saved inventory, removes auth effects, then sends the configured title, main-spawn teleport
 * and sound. A wrong password counts an attempt, shows how many remain and kicks the player once
 * the configured maximum is reached.
 */
package dev.dallarix.voidLogin.commands;

import dev.dallarix.voidLogin.VoidLogin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LoginCommand implements CommandExecutor {

    private final VoidLogin plugin;

    /**
     * Static, so the state outlives any one executor and is visible to RegisterCommand,
     * LogoutCommand and ChangePasswordCommand; entries stay until logout removes them, and adding
     * a UUID twice has no effect.
     */
    private static final Set<UUID> LOGGED_PLAYERS = new HashSet<>();

    public LoginCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    // =========================================
    // STATIC LOGIN SYSTEM
    // =========================================

    public static boolean isLogged(UUID uuid) {
        return LOGGED_PLAYERS.contains(uuid);
    }

    public static void login(UUID uuid) {
        LOGGED_PLAYERS.add(uuid);
    }

    public static void logout(UUID uuid) {
        LOGGED_PLAYERS.remove(uuid);
    }

    /**
     * Checks run in order: player sender, registered account, not already logged in, exactly one
     * argument. Each failure sends its message and returns true, so Bukkit shows no plugin.yml
     * usage.
     */
    @Override
    public boolean onCommand(CommandSender sender,
                             Command command,
                             String label,
                             String[] args) {

        // Only Players
        if (!(sender instanceof Player player)) {

            sender.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cOnly players can use this command."
                    )
            );

            return true;
        }

        // The UUID keys registration, attempt counting and the logged-in set alike.
        UUID uuid = player.getUniqueId();

        // Not Registered
        if (!plugin.getPlayerManager().isRegistered(uuid)) {

            player.sendMessage("");

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cYou are not registered."
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&7Create an account using:"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&a/register <password> <confirm>"
                    )
            );

            player.sendMessage("");

            return true;
        }

        // Already Logged In
        if (isLogged(uuid)) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&aYou are already logged in."
                    )
            );

            return true;
        }

        // Invalid Usage
        if (args.length != 1) {

            player.sendMessage("");

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&6&lLOGIN REQUIRED"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&7Usage:"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&e/login <password>"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&8Example: &7/login MyPassword123"
                    )
            );

            player.sendMessage("");

            return true;
        }

        String password = args[0];

        boolean passwordCorrect =
                plugin.getPlayerManager()
                        .verifyPassword(uuid, password);

        // Attempts are reset first, so a later wrong password starts counting again from zero
        // instead of carrying earlier misses toward the kick.
        if (passwordCorrect) {

            // Reset Attempts
            plugin.getPlayerManager()
                    .resetAttempts(uuid);

            // Mark Logged
            login(uuid);

            // Create Session
            plugin.getSessionManager()
                    .createSession(player);

            // Stop Timeout
            plugin.getTimeoutManager()
                    .stop(player);

            // Remove BossBar
            plugin.getBossBarManager()
                    .remove(player);

            // Restore Inventory
            plugin.getInventoryManager()
                    .restoreInventory(player);

            // Remove Effects
            plugin.getInventoryManager()
                    .removeAuthenticationEffects(player);

            // Title
            if (plugin.getConfig()
                    .getBoolean("titles.enabled")) {

                // Fade-in, stay and fade-out are tick counts read without defaults, so a missing
                // key gives 0; a missing stay key leaves the title on screen for no time.
                player.sendTitle(

                        plugin.color(
                                plugin.getConfig()
                                        .getString(
                                                "titles.login-success.title",
                                                "&a&lSuccess!"
                                        )
                        ),

                        plugin.color(
                                plugin.getConfig()
                                        .getString(
                                                "titles.login-success.subtitle",
                                                "&7Authenticated Successfully"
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

            // Spawn
            if (plugin.getSpawnManager()
                    .hasSpawn("main")) {

                // The player is only moved when a main spawn is set; otherwise they stay where
                // they logged in.
                plugin.getSpawnManager()
                        .teleport(player, "main");
            }

            // Sound
            if (plugin.getConfig()
                    .getBoolean("sounds.enabled")) {

                // The configured name is lowercased and given the minecraft namespace, e.g.
                // "ENTITY.EXPERIENCE_ORB.PICKUP" becomes minecraft:entity.experience_orb.pickup,
                // because namespaced keys accept only lowercase.
                String soundName =
                        plugin.getConfig()
                                .getString(
                                        "sounds.login.sound",
                                        "entity.experience_orb.pickup"
                                );

                Sound sound =
                        Registry.SOUNDS.get(

                                NamespacedKey.minecraft(

                                        soundName.toLowerCase()

                                )
                        );

                // The registry returns null for an unknown name, so a misspelt sound is skipped
                // silently instead of breaking the login.
                if (sound != null) {

                    // Volume and pitch are read as doubles, default to 1.0 and are narrowed to the
                    // floats playSound takes.
                    float volume =
                            (float)
                                    plugin.getConfig()
                                            .getDouble(
                                                    "sounds.login.volume",
                                                    1.0D
                                            );

                    float pitch =
                            (float)
                                    plugin.getConfig()
                                            .getDouble(
                                                    "sounds.login.pitch",
                                                    1.0D
                                            );

                    player.playSound(

                            player.getLocation(),

                            sound,

                            volume,

                            pitch
                    );
                }
            }

        } else {

            // Increase Attempts
            plugin.getPlayerManager()
                    .addAttempt(uuid);

            // addAttempt runs first, so the count read here already includes this failure.
            int attempts =
                    plugin.getPlayerManager()
                            .getAttempts(uuid);

            int max =
                    plugin.getConfig()
                            .getInt(
                                    "authentication.max-login-attempts",
                                    5
                            );

            // Clamped at 0 so the display never goes negative. With max 5, the third miss shows
            // 2/5 and the fifth shows 0/5 and also kicks; a count already above max still shows 0.
            int left =
                    Math.max(
                            0,
                            max - attempts
                    );

            player.sendMessage("");

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&c✖ Incorrect Password!"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&7Remaining Attempts: &e"
                                    + left
                                    + "&7/&e"
                                    + max
                    )
            );

            player.sendMessage("");

            // Kick
            if (attempts >= max) {

                // The timeout and boss bar are stopped before the kick, so neither keeps running
                // for a player who is being disconnected.
                plugin.getTimeoutManager()
                        .stop(player);

                plugin.getBossBarManager()
                        .remove(player);

                player.kickPlayer(

                        plugin.color(
                                "&c&lSecurity Alert!\n\n"
                                        + "&7Too many failed login attempts.\n"
                                        + "&cConnection closed."
                        )
                );
            }
        }

        return true;
    }
}
