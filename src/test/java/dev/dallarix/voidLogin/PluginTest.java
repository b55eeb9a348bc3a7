/*
 * Checks that enabling the plugin leaves config.yml and database.db in its data folder and
 * registers every command. It also runs the /vl sub-commands, their permission check and a config
 * reload.
 */
package dev.dallarix.voidLogin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enablingCopiesConfigMakesDatabaseAndRegistersEveryCommand() throws Exception {
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("database.db").isFile());

        for (String command : new String[] {"register", "login", "logout", "changepassword", "forcelogin",
                "forcelogout", "unregister", "resetpassword", "voidlogin", "vl", "setloginspawn", "removeloginspawn",
                "loginspawn", "setmainspawn", "removemainspawn", "mainspawn"}) {
            String output = run("/" + command);
            // Each command run from the console must reach the plugin and not produce an
            // unknown-command reply; the output need only start with the console tag.
            assertTrue(output.startsWith("[console] ") && !output.contains("Unknown command"), command + ": " + output);
        }
    }

    @Test
    void voidloginSubCommands() throws Exception {
        run("join Alex", "Alex /register secret secret");
        // A registered player who is not op is refused.
        assertTrue(run("Alex /vl help").contains("You don't have permission."));

        run("op Alex");
        assertTrue(run("Alex /vl").contains("/vl reload"));
        assertTrue(run("Alex /voidlogin help").contains("/vl status"));
        assertTrue(run("Alex /vl version").contains("» VoidLogin ┃ VoidLogin v1.0.0"));
        String status = run("Alex /vl status");
        assertTrue(status.contains("Session     » ✔ Enabled") && status.contains("Players     » 1"), status);
        assertTrue(run("Alex /vl info").contains("API : Paper stand-in"));
        assertTrue(run("Alex /vl bogus").contains("Unknown sub-command."));

        String config = Files.readString(dataFile("config.yml").toPath());
        Files.writeString(dataFile("config.yml").toPath(), config.replaceFirst("prefix: .*", "prefix: \"&7[Test] \""));
        // Editing the file alone changes nothing; the new prefix shows only after /vl reload reads
        // the file again.
        assertFalse(run("Alex /vl version").contains("[Test]"));
        assertTrue(run("/vl reload").contains("[console] [Test] Configuration reloaded successfully."));
        assertTrue(run("Alex /vl version").contains("[Test] VoidLogin v1.0.0"));
    }
}
