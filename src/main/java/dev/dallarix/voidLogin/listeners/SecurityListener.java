/*
 * Each handler asks LoginCommand whether the player's UUID is logged in and cancels the event when
 * it is not. Unlocking therefore depends only on that shared login state and needs no call into
 * this class.
 */
package dev.dallarix.voidLogin.listeners;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Blocks moving, chat, interaction and every command but /login and /register while a player is
 * not logged in.
 */
public class SecurityListener implements Listener {

    private final VoidLogin plugin;

    public SecurityListener(VoidLogin plugin) {
        this.plugin = plugin;
    }

    private boolean locked(Player player) {
        return !LoginCommand.isLogged(player.getUniqueId());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();

        // Only a change of position is blocked, so the player can still look around.
        if (locked(event.getPlayer()) && to != null
                && (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ())) {
            // Example: a move from 0,64,0 to 5,64,0 differs in x and is cancelled, while a turn of
            // the head keeps x, y and z equal and passes.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        if (locked(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.color(plugin.getPrefix() + "&cYou must login first."));
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (locked(event.getPlayer())) event.setCancelled(true);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Takes the first word of the message, lowercased, so "/LOGIN secret" becomes "/login"; a
        // namespaced form such as "/voidlogin:login" matches neither allowed word.
        String command = event.getMessage().split(" ")[0].toLowerCase();

        // Only the exact words /login and /register pass for a locked player; "/vl", for example,
        // is cancelled with the login-first message.
        if (locked(event.getPlayer()) && !command.equals("/login") && !command.equals("/register")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.color(plugin.getPrefix() + "&cYou must login first."));
        }
    }
}
