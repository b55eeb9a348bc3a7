/*
 * Binds the shared spawn command to teleporting the sender to the login spawn.
 */
package dev.dallarix.voidLogin.commands.spawn;

import dev.dallarix.voidLogin.VoidLogin;

/**
 * Handles /loginspawn.
 */
public class LoginSpawnCommand extends SpawnCommand {

    public LoginSpawnCommand(VoidLogin plugin) {
        super(plugin, "login", "teleport");
    }
}
