/*
 * Binds the shared spawn command to storing the sender's current location as the login spawn.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /setloginspawn.
 */
public class SetLoginSpawnCommand extends SpawnCommand {

    public SetLoginSpawnCommand(VoidLogin plugin) {
        super(plugin, "login", "set");
    }
}
