/*
 * Saves and checks auto-login sessions in the players table. createSession writes the IP, its
 * first three octets, a random UUID token and an expiry in epoch milliseconds to the existing row.
 * hasValidSession reads them back and accepts a present, unexpired token, also matching the full
 * IP or the prefix when the config asks for it; removeSession blanks those columns. Create and
 * check do nothing, or return false, unless session.enabled and session.auto-login.enabled are
 * both true. SQL errors are printed and swallowed, so a failed check counts as no session.
 */
package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SessionManager {

    private final VoidLogin plugin;

    public SessionManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns an empty string when the player has no address, so callers never receive null.
     */
    private String getPlayerIP(Player player) {
        if (player.getAddress() == null) return "";
        return player.getAddress().getAddress().getHostAddress();
    }

    /**
     * Keeps the first three dot-separated parts, so "a.b.c.d" gives "a.b.c". Anything that does
     * not split into exactly four parts, such as an IPv6 address, is returned whole and must then
     * match exactly.
     */
    private String getIPPrefix(Player player) {
        String ip = getPlayerIP(player);
        String[] split = ip.split("\\.");
        if (split.length != 4) return ip;
        return split[0] + "." + split[1] + "." + split[2];
    }

    private String generateSessionToken() {
        return UUID.randomUUID().toString();
    }

    public void createSession(Player player) {
        if (!plugin.getConfig().getBoolean("session.enabled")) return;
        if (!plugin.getConfig().getBoolean("session.auto-login.enabled")) return;

        try {
            Connection connection = plugin.getDatabaseManager().getConnection();
            String token = generateSessionToken();
            String ip = getPlayerIP(player);
            String prefix = getIPPrefix(player);
            // timeout dalam DETIK, konversi ke MILIDETIK
            long expire = System.currentTimeMillis() + plugin.getConfig().getLong("session.timeout") * 1000L;

            // This is only an UPDATE: when the player has no row, zero rows change, no session is
            // stored and no error is raised.
            try (PreparedStatement statement = connection.prepareStatement(
                    "UPDATE players SET last_ip=?, ip_prefix=?, session_token=?, session_expire=? WHERE uuid=?")) {
                statement.setString(1, ip);
                statement.setString(2, prefix);
                statement.setString(3, token);
                // With session.timeout at 3600 this is the current time plus 3,600,000 ms.
                statement.setLong(4, expire);
                statement.setString(5, player.getUniqueId().toString());
                statement.executeUpdate();
            }

            plugin.getLogger().info("===== Session Saved =====");
            plugin.getLogger().info("IP          : " + ip);
            plugin.getLogger().info("Prefix      : " + prefix);
            plugin.getLogger().info("Token       : [hidden]");
            plugin.getLogger().info("Expire      : " + expire);
        } catch (SQLException e) {
            // The error is only printed, so the caller cannot tell that no session was written.
            e.printStackTrace();
        }
    }

    public boolean hasValidSession(Player player) {
        if (!plugin.getConfig().getBoolean("session.enabled")) return false;
        if (!plugin.getConfig().getBoolean("session.auto-login.enabled")) return false;

        try {
            Connection connection = plugin.getDatabaseManager().getConnection();
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT session_token, ip_prefix, session_expire FROM players WHERE uuid=?");
            statement.setString(1, player.getUniqueId().toString());
            ResultSet result = statement.executeQuery();

            if (!result.next()) {
                result.close();
                statement.close();
                return false;
            }

            String token = result.getString("session_token");
            String prefix = result.getString("ip_prefix");
            long expire = result.getLong("session_expire");
            result.close();
            statement.close();

            // The token is only checked for presence, never compared with anything from the
            // player. The NULL written by removeSession ends the check here.
            if (token == null || token.isEmpty()) return false;
            // A session is expired once the current time passes the stored value; the 0 written by
            // removeSession is always in the past.
            if (System.currentTimeMillis() > expire) return false;

            // When neither IP option is on, a present, unexpired token is enough, and the method
            // returns true below.
            if (plugin.getConfig().getBoolean("session.auto-login.use-ip-prefix")
                    || plugin.getConfig().getBoolean("session.auto-login.use-full-ip")) {

                // validasi full IP
                if (plugin.getConfig().getBoolean("session.auto-login.use-full-ip")) {
                    PreparedStatement ipStatement = connection.prepareStatement(
                            "SELECT last_ip FROM players WHERE uuid=?");
                    ipStatement.setString(1, player.getUniqueId().toString());
                    ResultSet ipResult = ipStatement.executeQuery();
                    String savedIP = "";
                    if (ipResult.next()) {
                        // A NULL last_ip makes savedIP null, so the equals check below returns
                        // false.
                        savedIP = ipResult.getString("last_ip");
                    }
                    ipResult.close();
                    ipStatement.close();

                    String currentIP = getPlayerIP(player);
                    plugin.getLogger().info("===== Session Check =====");
                    plugin.getLogger().info("Saved IP      : " + savedIP);
                    plugin.getLogger().info("Current IP    : " + currentIP);
                    return currentIP.equals(savedIP);
                }

                // validasi prefix
                String currentPrefix = getIPPrefix(player);
                plugin.getLogger().info("===== Session Check =====");
                plugin.getLogger().info("Saved Prefix   : " + prefix);
                plugin.getLogger().info("Current Prefix : " + currentPrefix);
                plugin.getLogger().info("Token Exists   : " + (token != null && !token.isEmpty()));
                // A NULL ip_prefix likewise fails this comparison.
                boolean match = currentPrefix.equals(prefix);
                plugin.getLogger().info("Prefix Match   : " + match);
                return match;
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException.
        return false;
    }

    /**
     * After this runs, hasValidSession returns false for the UUID until createSession runs again.
     * It runs regardless of the session config.
     */
    public void removeSession(UUID uuid) {
        try {
            Connection connection = plugin.getDatabaseManager().getConnection();
            try (PreparedStatement statement = connection.prepareStatement(
                    "UPDATE players SET last_ip=NULL, ip_prefix=NULL, session_token=NULL, session_expire=0 WHERE uuid=?")) {
                statement.setString(1, uuid.toString());
                statement.executeUpdate();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
