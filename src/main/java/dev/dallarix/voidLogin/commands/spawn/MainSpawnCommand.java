/*
 * Binds the shared spawn command to teleporting the sender to the main spawn.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /mainspawn.
 */
public class MainSpawnCommand extends SpawnCommand {

    public MainSpawnCommand(VoidLogin plugin) {
        super(plugin, "main", "teleport");
    }
}
