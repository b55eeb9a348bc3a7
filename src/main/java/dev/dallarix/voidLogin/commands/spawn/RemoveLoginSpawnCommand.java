/*
 * Binds the shared spawn command to clearing the stored login spawn from config.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /removeloginspawn.
 */
public class RemoveLoginSpawnCommand extends SpawnCommand {

    public RemoveLoginSpawnCommand(VoidLogin plugin) {
        super(plugin, "login", "remove");
    }
}
