/*
 * Opens one JDBC connection to database.db and creates the players table if it is absent. Every
 * caller then gets that same connection until disconnect closes it. getConnection gives null until
 * connect has succeeded.
 */
package dev.dallarix.voidLogin.database;

import dev.dallarix.voidLogin.VoidLogin;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the one SQLite connection to database.db in the plugin's data folder, through the driver
 * that the server ships.
 */
public class DatabaseManager {

    private final VoidLogin plugin;
    /**
     * Shared by every query and kept open between them; null before connect or after a failed
     * connect.
     */
    private Connection connection;

    public DatabaseManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    public void connect() {
        try {
            File file = new File(plugin.getDataFolder(), "database.db");
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            Statement statement = connection.createStatement();
            // IF NOT EXISTS lets connect run on every start without dropping existing accounts,
            // and session_expire is 0 for rows that never had a session.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS players ("
                    + "uuid TEXT PRIMARY KEY, name TEXT, password TEXT, last_ip TEXT, ip_prefix TEXT, "
                    + "session_token TEXT, session_expire INTEGER DEFAULT 0)");
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
