/*
 * Reads and writes rows of the players table over the connection that DatabaseManager holds. Every
 * statement goes through the query or update helper, so each value is bound as a parameter. Each
 * stored password gets a fresh random salt, and verification re-hashes the attempt with the salt
 * read back from the stored value. Failed attempts stay in memory and never reach the table.
 */
package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts in the players table. Names match without regard to case, as Bukkit.getPlayerExact
 * matches them, and a password is stored only as "salt$hash", a salted SHA-256 hash.
 */
public class PlayerManager {

    private final VoidLogin plugin;
    private final SecureRandom random = new SecureRandom();

    /**
     * Failed login attempts, kept only in memory.
     */
    private final Map<UUID, Integer> attempts = new HashMap<>();

    public PlayerManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    public boolean isRegistered(UUID uuid) {
        // An account counts as registered only when its row has a password, because getPassword
        // reads that column.
        return getPassword(uuid) != null;
    }

    public boolean isRegistered(String name) {
        // COLLATE NOCASE lets "bob" find a row stored as "Bob"; the reset and unregister queries
        // match names the same way.
        return query("SELECT uuid FROM players WHERE name=? COLLATE NOCASE", name) != null;
    }

    public boolean registerPlayer(UUID uuid, String name, String password) {
        // A uuid that already has a row breaks the primary key, and update turns that SQLException
        // into false.
        return update("INSERT INTO players (uuid, name, password) VALUES (?, ?, ?)", uuid.toString(), name, hash(password));
    }

    public boolean verifyPassword(UUID uuid, String password) {
        String stored = getPassword(uuid);
        // Cuts the stored "salt$hash" at the first '$', which is the separator because Base64 has
        // no '$'. Example: stored "S$H" gives salt "S", and the check passes only if hashing with
        // "S" yields "S$H" again.
        return stored != null && stored.equals(hash(stored.substring(0, stored.indexOf('$')), password));
    }

    public boolean changePassword(UUID uuid, String password) {
        // A new salt is drawn on every change, so the stored text differs even when the password
        // is the same.
        return update("UPDATE players SET password=? WHERE uuid=?", hash(password), uuid.toString());
    }

    public boolean resetPassword(String name, String password) {
        return update("UPDATE players SET password=? WHERE name=? COLLATE NOCASE", hash(password), name);
    }

    public boolean unregister(String name) {
        return update("DELETE FROM players WHERE name=? COLLATE NOCASE", name);
    }

    public void addAttempt(UUID uuid) {
        // merge starts a missing entry at 1 and adds 1 to an existing one, so three failures give
        // 3.
        attempts.merge(uuid, 1, Integer::sum);
    }

    public int getAttempts(UUID uuid) {
        return attempts.getOrDefault(uuid, 0);
    }

    public void resetAttempts(UUID uuid) {
        attempts.remove(uuid);
    }

    private String getPassword(UUID uuid) {
        return query("SELECT password FROM players WHERE uuid=?", uuid.toString());
    }

    /**
     * Gives the first column of the first row that the query finds, or null when it finds none.
     */
    private String query(String sql, String value) {
        try (PreparedStatement statement = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            statement.setString(1, value);
            ResultSet result = statement.executeQuery();
            // Only the first row is read; a uuid query finds at most one row because uuid is the
            // primary key.
            return result.next() ? result.getString(1) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs an INSERT, UPDATE or DELETE and tells whether it changed a row.
     */
    private boolean update(String sql, String... values) {
        try (PreparedStatement statement = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            // A WHERE that matches nothing changes 0 rows, so an UPDATE or DELETE for an unknown
            // name returns false.
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private String hash(String password) {
        byte[] salt = new byte[16];
        // 16 random bytes become a 24-character Base64 salt.
        random.nextBytes(salt);
        return hash(Base64.getEncoder().encodeToString(salt), password);
    }

    private String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The salt's Base64 text, not its raw bytes, goes into the digest first and the
            // password second; verification repeats the same order.
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            return salt + "$" + Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
