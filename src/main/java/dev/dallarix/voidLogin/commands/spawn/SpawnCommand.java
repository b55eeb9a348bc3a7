/*
 * A subclass fixes a spawn name and an action. onCommand checks the permission, then that the
 * sender is a player, then runs the action through SpawnManager and replies with the spawn name.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.managers.SpawnManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets, removes or teleports to one spawn. Each of the six spawn commands is one of these.
 */
abstract class SpawnCommand implements CommandExecutor {

    private final VoidLogin plugin;
    /**
     * The key passed to SpawnManager, "login" or "main" in the subclasses, and also the word shown
     * in replies.
     */
    private final String spawn;
    /**
     * Only "set" and "remove" are tested for; any other value, such as "teleport", falls through
     * to teleporting.
     */
    private final String action;

    SpawnCommand(VoidLogin plugin, String spawn, String action) {
        this.plugin = plugin;
        this.spawn = spawn;
        this.action = action;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cOnly players can use this command."));
            return true;
        }

        SpawnManager spawns = plugin.getSpawnManager();

        // Set comes before the existence check, so it can create or overwrite a spawn, while
        // remove and teleport need one already stored.
        if (action.equals("set")) {
            spawns.setSpawn(spawn, player.getLocation());
            player.sendMessage(plugin.color(plugin.getPrefix() + "&aThe " + spawn + " spawn is set where you stand."));
        } else if (!spawns.hasSpawn(spawn)) {
            player.sendMessage(plugin.color(plugin.getPrefix() + "&cNo " + spawn + " spawn is set."));
        } else if (action.equals("remove")) {
            spawns.setSpawn(spawn, null);
            player.sendMessage(plugin.color(plugin.getPrefix() + "&aThe " + spawn + " spawn is removed."));
        } else {
            spawns.teleport(player, spawn);
            player.sendMessage(plugin.color(plugin.getPrefix() + "&aTeleported to the " + spawn + " spawn."));
        }

        // Returning true on every path keeps Bukkit from also sending the command's usage text.
        return true;
    }
}
