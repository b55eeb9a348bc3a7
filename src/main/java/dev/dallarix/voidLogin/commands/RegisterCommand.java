/*
 * Creates an account with /register <password> <confirm> and immediately logs the new player in.
 * Checks run in order: player sender, not yet registered, exactly two arguments, matching
 * passwords, length within the configured bounds. The first failing check sends its message and
 * stops the command. Once PlayerManager.registerPlayer reports success, the player is added to
 * LoginCommand's logged-in set, given a session and released from the timeout, boss bar and auth
 * effects. The saved inventory is handed back, the player goes to the main spawn if one is set,
 * and the configured title and sound are played.
 */
package dev.dallarix.voidLogin.commands;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterCommand implements CommandExecutor {

    private final VoidLogin plugin;

    public RegisterCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage text.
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

        // Already Registered
        if (plugin.getPlayerManager()
                .isRegistered(player.getUniqueId())) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&aYou are already registered."
                    )
            );

            return true;
        }

        // Invalid Arguments
        if (args.length != 2) {

            // A wrong argument count, including a password whose spaces split it into extra words,
            // only shows the usage and registers nothing.
            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&6Registration Required"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&7Usage:"
                    )
            );

            player.sendMessage(
                    plugin.color(
                            "&a/register <password> <confirm>"
                    )
            );

            return true;
        }

        // The two entries are compared before the length check, so a mismatch is reported even
        // when both are also too short.
        String password = args[0];
        String confirm = args[1];

        // Password Match
        if (!password.equals(confirm)) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cPasswords do not match."
                    )
            );

            return true;
        }

        // Bounds are inclusive and read without defaults, so a missing key yields 0. With min 4
        // and max 16, "abc" is refused and "abcd" accepted.
        int min =
                plugin.getConfig()
                        .getInt(
                                "authentication.password.min-length"
                        );

        int max =
                plugin.getConfig()
                        .getInt(
                                "authentication.password.max-length"
                        );

        // Password Length
        if (password.length() < min
                || password.length() > max) {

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

        // The account is created from the UUID, the current name and the password; the returned
        // boolean is the only failure signal, and on false the command stops before the player is
        // marked logged in.
        boolean success =
                plugin.getPlayerManager()
                        .registerPlayer(

                                player.getUniqueId(),

                                player.getName(),

                                password
                        );

        if (!success) {

            player.sendMessage(
                    plugin.color(
                            plugin.getPrefix()
                                    + "&cRegistration failed."
                    )
            );

            return true;
        }


        // Mark Logged In
        LoginCommand.login(
                player.getUniqueId()
        );

        // Create Session
        plugin.getSessionManager()
                .createSession(player);

        // Stop Authentication Systems
        plugin.getTimeoutManager()
                .stop(player);
        // The same teardown as a successful /login follows: timeout stopped, bar removed, saved
        // inventory restored, auth effects removed.
        plugin.getBossBarManager()
                .remove(player);
        plugin.getInventoryManager()
                .restoreInventory(player);
        plugin.getInventoryManager()
                .removeAuthenticationEffects(player);
        // Teleport Main Spawn
        if (plugin.getSpawnManager()
                .hasSpawn("main")) {

            plugin.getSpawnManager()
                    .teleport(player, "main");
        }
        // clearTitle hides any title still on screen, and resetTitle restores the default fade
        // timings, so the success title starts from a clean state.
        player.clearTitle();
        player.resetTitle();

        // Success Title
        if (plugin.getConfig()
                .getBoolean("titles.enabled")) {

            // Unlike the login title, each timing here has a default: 10, 40 and 10 ticks, which
            // at 20 ticks per second is half a second in, two seconds shown and half a second out.
            player.sendTitle(

                    plugin.color(

                            plugin.getConfig()
                                    .getString(
                                            "titles.register-success.title",
                                            "&a&lSuccess!"
                                    )
                    ),

                    plugin.color(

                            plugin.getConfig()
                                    .getString(

                                            "titles.register-success.subtitle",

                                            "&7Authenticated Successfully"
                                    )
                    ),

                    plugin.getConfig()
                            .getInt(
                                    "titles.fade-in",
                                    10
                            ),

                    plugin.getConfig()
                            .getInt(
                                    "titles.stay",
                                    40
                            ),

                    plugin.getConfig()
                            .getInt(
                                    "titles.fade-out",
                                    10
                            )
            );

        }

        // Success Sound
        if (plugin.getConfig()
                .getBoolean("sounds.enabled")) {

            // Defaults to entity.player.levelup; the lowercased name becomes a minecraft: key,
            // e.g. "Entity.Player.Levelup" becomes minecraft:entity.player.levelup.
            String soundName =
                    plugin.getConfig()
                            .getString(
                                    "sounds.register.sound",
                                    "entity.player.levelup"
                            );

            Sound sound =
                    Registry.SOUNDS.get(

                            NamespacedKey.minecraft(

                                    soundName.toLowerCase()

                            )
                    );

            // An unknown sound name gives null from the registry and is skipped, so registration
            // still completes without a sound.
            if (sound != null) {

                // Volume and pitch default to 1.0 and are narrowed from double to float for
                // playSound.
                float volume =
                        (float)

                                plugin.getConfig()
                                        .getDouble(
                                                "sounds.register.volume",
                                                1.0D
                                        );

                float pitch =
                        (float)

                                plugin.getConfig()
                                        .getDouble(
                                                "sounds.register.pitch",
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

        return true;
    }
}
