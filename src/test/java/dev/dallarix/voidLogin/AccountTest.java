/*
 * Drives the account commands through console lines played on the server that ServerTest starts,
 * and checks the text that each step prints. The tests cover the registration rules, counted
 * failed logins with a kick at the limit, password changes, resets and removals by an admin and by
 * the console, and an account that outlives a restart.
 */
package dev.dallarix.voidLogin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class AccountTest extends ServerTest {

    /**
     * Text printed on a successful login; several tests match it.
     */
    private static final String LOGGED_IN = "Authenticated Successfully";

    @Test
    void register() throws Exception {
        run("join Alex");
        // The mismatched confirmation is reported here, and the length rule on the next line:
        // "abc" has 3 characters, below the stated minimum of 4.
        assertTrue(run("Alex /register secret other").contains("Passwords do not match."));
        assertTrue(run("Alex /register abc abc").contains("Password must be between 4 and 32 characters."));
        assertTrue(run("Alex /register secret secret").contains("Registered Successfully"));
        // Chat reaching the log shows that registering unlocked the player.
        assertTrue(run("Alex hello").contains("[chat] <Alex> hello"));
        assertTrue(run("Alex /register secret secret").contains("You are already registered."));
    }

    @Test
    void loginCountsAttemptsAndKicksAtTheMaximum() throws Exception {
        run("join Alex", "Alex /register secret secret", "Alex /logout");
        // One wrong password after logout leaves 4 of 5 attempts.
        assertTrue(run("Alex /login wrong").contains("Remaining Attempts: 4/5"));
        assertTrue(run("Alex /login secret").contains(LOGGED_IN));

        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dataFile("database.db"));
             ResultSet result = connection.createStatement().executeQuery("SELECT password FROM players")) {
            assertTrue(result.next());
            // Reads the table directly to show that the stored password does not contain the plain
            // text.
            assertFalse(result.getString("password").contains("secret"));
        }

        // These four wrong tries and the fifth below reach 0/5, so the successful login above must
        // have cleared the earlier failure.
        run("Alex /logout", "Alex /login wrong", "Alex /login wrong", "Alex /login wrong", "Alex /login wrong");
        String last = run("Alex /login wrong");
        assertTrue(last.contains("Remaining Attempts: 0/5") && last.contains("kicked: Security Alert!"), last);
        // A line for the kicked player throws, because that player is no longer online.
        assertThrows(IllegalArgumentException.class, () -> run("Alex hello"));
        // Rejoining starts again at 4/5, as quitting resets the attempts; the other IP prefix
        // keeps a session from logging the player in.
        assertTrue(run("join Alex 127.0.1.1", "Alex /login wrong").contains("Remaining Attempts: 4/5"));
    }

    @Test
    void changePassword() throws Exception {
        run("join Alex", "Alex /register secret secret");
        assertTrue(run("Alex /changepassword wrong newpw newpw").contains("Old password is incorrect."));
        assertTrue(run("Alex /changepassword secret newpw newpw").contains("Password changed successfully."));

        run("Alex /logout");
        // The old password stops working once it has been changed.
        assertTrue(run("Alex /login secret").contains("Incorrect Password!"));
        assertTrue(run("Alex /login newpw").contains(LOGGED_IN));
    }

    @Test
    void resetPasswordAndUnregisterByAnAdminAndTheConsole() throws Exception {
        run("join Admin", "op Admin", "Admin /register adminpw adminpw",
                "join Bob", "Bob /register bobpw bobpw", "quit Bob",
                "join Alex", "Alex /register secret secret");

        assertTrue(run("Admin /resetpassword Alex alexpw").contains("Password reset successfully for Alex"));
        // The console's lowercase "bob" finds the account stored as "Bob".
        assertTrue(run("/resetpassword bob bobpw2").contains("Password reset successfully for bob"));
        assertTrue(run("/resetpassword Nobody pw").contains("That player is not registered."));
        run("Alex /logout");
        assertTrue(run("Alex /login alexpw").contains(LOGGED_IN));
        // Bob rejoins from another IP prefix, so the new password has to be typed in.
        assertTrue(run("join Bob 127.0.1.1", "Bob /login bobpw2").contains(LOGGED_IN));

        String unregister = run("Admin /unregister Alex");
        // Unregistering an online player kicks that player as well as deleting the row.
        assertTrue(unregister.contains("[Alex] kicked: Your account has been removed by an administrator."), unregister);
        assertTrue(unregister.contains("Successfully unregistered Alex"));
        assertTrue(run("quit Bob", "/unregister Bob").contains("[console] » VoidLogin ┃ Successfully unregistered Bob"));
        // A second unregister finds no row and reports the name as not registered.
        assertTrue(run("/unregister Bob").contains("That player is not registered."));
        assertTrue(run("join Alex", "Alex /register again again").contains("Registered Successfully"));
    }

    @Test
    void anAccountStaysAcrossAStopAndStart() throws Exception {
        run("join Alex", "Alex /register secret secret", "stop");
        // start() brings up a new server on the same temporary folder, so only what was written to
        // disk survives.
        start();
        String login = run("join Alex 127.0.1.1", "Alex /login secret");
        // The login prompt proves that the account was read back from database.db.
        assertTrue(login.contains("Please log in") && login.contains(LOGGED_IN), login);
    }
}
