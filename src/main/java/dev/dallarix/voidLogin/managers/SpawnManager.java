package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The "login" and "main" spawns, kept under spawns.<name> in config.yml so that they stay across a
 * restart and a reload.
 */
public class SpawnManager {

    private final VoidLogin plugin;

    public SpawnManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    public boolean hasSpawn(String name) {
        return plugin.getConfig().getLocation("spawns." + name) != null;
    }

    /**
     * A null location removes the spawn.
     */
    public void setSpawn(String name, Location location) {
        // Saved at once so the spawn survives a restart; a null location deletes the key.
        plugin.getConfig().set("spawns." + name, location);
        plugin.saveConfig();
    }

    /**
     * Does nothing when the spawn is not set.
     */
    public void teleport(Player player, String name) {
        Location location = plugin.getConfig().getLocation("spawns." + name);
        if (location != null) player.teleport(location);
    }
}
