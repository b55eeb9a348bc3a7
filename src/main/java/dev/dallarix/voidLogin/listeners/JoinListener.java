package dev.dallarix.voidLogin.listeners;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Starts the login flow on join, unless a valid session logs the player in at once, and clears
 * the player's login state on quit.
 */
public class JoinListener implements Listener {

    private final VoidLogin plugin;

    public JoinListener(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * A valid session skips the lock: inventory, effects, login spawn and timeout are left
     * untouched.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (plugin.getSessionManager().hasValidSession(player)) {
            LoginCommand.login(player.getUniqueId());
            player.sendMessage(plugin.color(plugin.getPrefix() + "&aLogged in automatically by your session."));
            return;
        }

        // The inventory is saved before it is cleared, so the login restores the real one.
        plugin.getInventoryManager().saveInventory(player);
        plugin.getInventoryManager().clearInventory(player);
        plugin.getInventoryManager().applyAuthenticationEffects(player);

        // Without a login spawn the player stays where they joined.
        if (plugin.getSpawnManager().hasSpawn("login")) {
            plugin.getSpawnManager().teleport(player, "login");
        }

        plugin.getTimeoutManager().start(player);

        boolean registered = plugin.getPlayerManager().isRegistered(player.getUniqueId());
        // type selects the titles.login or titles.register section of the config.
        String type = registered ? "login" : "register";

        player.sendMessage(plugin.color(plugin.getPrefix() + (registered
                ? "&7Please log in: &e/login <password>"
                : "&7Please register: &a/register <password> <confirm>")));

        // Fade-in, stay and fade-out are passed as read; Bukkit counts them in ticks.
        if (plugin.getConfig().getBoolean("titles.enabled")) {
            player.sendTitle(
                    plugin.color(plugin.getConfig().getString("titles." + type + ".title")),
                    plugin.color(plugin.getConfig().getString("titles." + type + ".subtitle")),
                    plugin.getConfig().getInt("titles.fade-in"),
                    plugin.getConfig().getInt("titles.stay"),
                    plugin.getConfig().getInt("titles.fade-out")
            );
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // A player who leaves before logging in gets the real inventory back first, so the server
        // does not save it empty.
        if (!LoginCommand.isLogged(player.getUniqueId())) {
            plugin.getInventoryManager().authenticate(player);
        }

        // Runs on every quit, logged in or not, so no state carries into the next join.
        plugin.getInventoryManager().clearSavedData(player);
        LoginCommand.logout(player.getUniqueId());
        plugin.getTimeoutManager().stop(player);
        plugin.getBossBarManager().remove(player);
        // Attempts are reset here, so a kick at the maximum does not carry over to the next join.
        plugin.getPlayerManager().resetAttempts(player.getUniqueId());
    }
}
