package dev.dallarix.voidLogin.listeners;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

/**
 * Refuses a connection under a name that is already online, before it joins, so a second client
 * can't take over the account.
 */
public class DuplicateLoginListener implements Listener {

    private final VoidLogin plugin;

    public DuplicateLoginListener(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs before the join. getPlayerExact ignores case, so "alex" is refused while "Alex" is
     * online.
     */
    @EventHandler
    public void onPreLogin(AsyncPlayerPreLoginEvent event) {
        if (Bukkit.getPlayerExact(event.getName()) != null) {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER,
                    plugin.color("&cA player with this name is already online."));
        }
    }
}
