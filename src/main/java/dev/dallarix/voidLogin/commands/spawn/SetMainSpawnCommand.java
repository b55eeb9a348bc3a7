/*
 * Binds the shared spawn command to storing the sender's current location as the main spawn.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /setmainspawn.
 */
public class SetMainSpawnCommand extends SpawnCommand {

    public SetMainSpawnCommand(VoidLogin plugin) {
        super(plugin, "main", "set");
    }
}
