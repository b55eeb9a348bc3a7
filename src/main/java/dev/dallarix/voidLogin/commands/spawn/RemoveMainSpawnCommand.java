/*
 * Binds the shared spawn command to clearing the stored main spawn from config.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /removemainspawn.
 */
public class RemoveMainSpawnCommand extends SpawnCommand {

    public RemoveMainSpawnCommand(VoidLogin plugin) {
        super(plugin, "main", "remove");
    }
}
