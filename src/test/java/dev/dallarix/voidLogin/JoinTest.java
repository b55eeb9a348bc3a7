/*
 * Checks the join flow from outside the plugin. A new or returning player is locked with an empty
 * inventory, adventure mode and invisibility until registering or logging in, and the real
 * inventory comes back afterwards. The tests also cover sessions that skip login from the same IP
 * prefix, the kick of an idle player at the timeout, blocked actions, refusal of a second client
 * under an online name, and logout, force login and force logout.
 */
package dev.dallarix.voidLogin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

    /**
     * The info line for a locked player: empty inventory, level 0, full health, adventure mode and
     * invisibility.
     */
    private static final String LOCKED = "inventory [], level 0, health 20.0, ADVENTURE, effects [INVISIBILITY]";

    @Test
    void joiningLocksThePlayerUntilRegisterOrLogin() throws Exception {
        String join = run("join Alex", "info Alex");
        assertTrue(join.contains("Please register") && join.contains("bossbar: Register") && join.contains(LOCKED), join);

        String register = run("Alex /register secret secret", "info Alex");
        // Registering removes the bar and returns the player to survival with no effects.
        assertTrue(register.contains("bossbar removed") && register.contains("SURVIVAL, effects []"), register);

        run("give Alex diamond 3", "quit Alex");
        String login = run("join Alex 127.0.1.1", "info Alex");
        assertTrue(login.contains("Please log in") && login.contains("bossbar: Login") && login.contains(LOCKED), login);
        // The diamonds given before quitting come back only after login, because the join saved
        // and then cleared the inventory.
        assertTrue(run("Alex /login secret", "info Alex").contains("inventory [3 diamond], level 0, health 20.0, SURVIVAL, effects []"));
    }

    @Test
    void quittingBeforeLoginKeepsTheInventory() throws Exception {
        run("join Alex", "Alex /register secret secret", "give Alex diamond 3", "quit Alex");
        // Quitting while locked restores the saved inventory first, so the next locked join saves
        // the diamonds again and not an empty inventory.
        run("join Alex 127.0.1.1", "quit Alex", "join Alex 127.0.1.1");
        assertTrue(run("Alex /login secret", "info Alex").contains("inventory [3 diamond]"));
    }

    @Test
    void aSessionLogsInFromTheSameIpPrefixUntilLogout() throws Exception {
        run("join Alex 127.0.0.1", "Alex /register secret secret", "quit Alex");
        assertTrue(run("join Alex 127.0.0.2").contains("Logged in automatically by your session."));

        run("quit Alex");
        assertTrue(run("join Alex 127.0.1.1").contains("Please log in"));

        // Logout ends the session, so even the same address must log in again.
        run("Alex /login secret", "Alex /logout", "quit Alex");
        assertTrue(run("join Alex 127.0.1.1").contains("Please log in"));
    }

    @Test
    void aPlayerWhoDoesNothingIsKickedAtTheTimeout() throws Exception {
        run("join Alex");
        // Sixty seconds in, the bar shows one second left and no kick has happened; one more
        // second reaches the timeout.
        String waited = run("wait 60");
        assertTrue(waited.contains("bossbar: Register - /register <password> <confirm> (1s) (2%)"), waited);
        assertFalse(waited.contains("kicked"));
        assertTrue(run("wait 1").contains("[Alex] kicked: Authentication Timeout!"));
        // A registered player is not kicked however long the wait.
        assertFalse(run("join Alex", "Alex /register secret secret", "wait 100").contains("kicked"));
    }

    @Test
    void chatMovesInteractionAndCommandsAreBlockedUntilLogin() throws Exception {
        run("join Alex");
        assertTrue(run("Alex hello").contains("[server] cancelled"));
        // The move is cancelled and the position stays at 0 64 0.
        assertTrue(run("move Alex 5 64 0", "info Alex").contains("cancelled\n[Alex] inventory [], level 0, health 20.0, ADVENTURE, effects [INVISIBILITY], at 0.0 64.0 0.0"));
        assertTrue(run("interact Alex").contains("[server] cancelled"));
        // Any command other than /login and /register is refused while the player is locked.
        assertTrue(run("Alex /vl").contains("You must login first."));

        run("Alex /register secret secret");
        String after = run("Alex hello", "move Alex 5 64 0", "interact Alex", "info Alex");
        assertFalse(after.contains("cancelled"));
        assertTrue(after.contains("[chat] <Alex> hello") && after.contains("at 5.0 64.0 0.0"), after);
    }

    @Test
    void aSecondClientUnderAnOnlineNameIsRefused() throws Exception {
        run("join Alex", "Alex /register secret secret");
        // Lowercase "alex" is refused too, because the online-name lookup ignores case.
        assertTrue(run("join alex 127.0.1.1").contains("refused: A player with this name is already online."));
        // The refused connection leaves the player already online able to chat.
        assertTrue(run("Alex hello").contains("[chat] <Alex> hello"));
    }

    @Test
    void logoutForceLoginAndForceLogout() throws Exception {
        run("join Admin", "op Admin", "Admin /register adminpw adminpw", "join Bob",
                "join Alex", "Alex /register secret secret", "give Alex diamond 3");

        // Logout locks the player again in the same state as a fresh join.
        assertTrue(run("Alex /logout", "info Alex").contains("Successfully logged out.\n[Alex] " + LOCKED));

        assertTrue(run("Admin /forcelogin Nobody").contains("Player not found."));
        // Bob joined but never registered.
        assertTrue(run("Admin /forcelogin Bob").contains("That player is not registered."));
        // Force login gives back the saved inventory.
        assertTrue(run("Admin /forcelogin Alex", "info Alex").contains("inventory [3 diamond], level 0, health 20.0, SURVIVAL"));
        assertTrue(run("Admin /forcelogin Alex").contains("That player is already logged in."));

        String logout = run("Admin /forcelogout Alex", "info Alex", "Alex hello");
        // Force logout locks the player again, and chat is cancelled once more.
        assertTrue(logout.contains("Successfully force logged out Alex") && logout.contains(LOCKED) && logout.contains("cancelled"), logout);
        assertTrue(run("Admin /forcelogout Alex").contains("That player is not logged in."));
        assertTrue(run("Alex /login secret", "info Alex").contains("inventory [3 diamond]"));
    }
}
