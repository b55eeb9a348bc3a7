/*
 * Checks the permission and player checks of the spawn commands and that a set spawn survives a
 * restart. It also checks that joining, registering, logging out and logging in teleport the
 * player to the login or main spawn.
 */
package dev.dallarix.voidLogin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpawnTest extends ServerTest {

    @Test
    void setTeleportToAndRemoveASpawn() throws Exception {
        run("join Admin", "Admin /register adminpw adminpw");
        assertTrue(run("Admin /setloginspawn").contains("You don't have permission."));
        // The console passes the permission check but fails the player check.
        assertTrue(run("/setloginspawn").contains("Only players can use this command."));

        run("op Admin");
        assertTrue(run("Admin /loginspawn").contains("No login spawn is set."));
        // Remove needs an existing spawn, just as teleport does.
        assertTrue(run("Admin /removeloginspawn").contains("No login spawn is set."));
        assertTrue(run("move Admin 10 70 10", "Admin /setloginspawn").contains("The login spawn is set where you stand."));

        // Moving away before the stop shows that /loginspawn later goes to the saved spot and not
        // to where the player stood.
        run("move Admin 0 64 0", "/vl reload", "stop");
        start();
        String teleport = run("join Admin", "op Admin", "Admin /loginspawn");
        assertTrue(teleport.contains("[Admin] teleported to 10.0 70.0 10.0\n[Admin] » VoidLogin ┃ Teleported to the login spawn."), teleport);

        assertTrue(run("Admin /removeloginspawn").contains("The login spawn is removed."));
        assertTrue(run("Admin /loginspawn").contains("No login spawn is set."));
    }

    @Test
    void theLoginFlowUsesTheSpawns() throws Exception {
        // No teleport happens while no spawn is set.
        assertFalse(run("join Admin", "op Admin", "Admin /register adminpw adminpw").contains("teleported"));
        run("move Admin 10 70 10", "Admin /setloginspawn", "move Admin 20 65 -5", "Admin /setmainspawn");

        assertTrue(run("join Alex").contains("[Alex] teleported to 10.0 70.0 10.0"));
        // Registering and logging in send the player to the main spawn, and logout sends the
        // player back to the login spawn.
        assertTrue(run("Alex /register secret secret").contains("[Alex] teleported to 20.0 65.0 -5.0"));
        assertTrue(run("Alex /logout").contains("[Alex] teleported to 10.0 70.0 10.0"));
        assertTrue(run("Alex /login secret").contains("[Alex] teleported to 20.0 65.0 -5.0"));
    }
}
