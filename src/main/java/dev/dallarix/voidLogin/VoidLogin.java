/*
 * Bootstraps the plugin. On enable it stores a static self-reference, writes the default config
 * and data folder, connects the database, builds the player, inventory, boss bar, timeout, session
 * and spawn managers, and finally wires command executors and event listeners. Commands and
 * listeners receive this instance and reach every manager through its getters, so those managers
 * are the state the whole plugin shares. The getters return null until onEnable has set the
 * fields, and onDisable closes the database connection. getPrefix and color supply the chat
 * formatting used by every message.
 */
package dev.dallarix.voidLogin;

import dev.dallarix.voidLogin.commands.ChangePasswordCommand;
import dev.dallarix.voidLogin.commands.LoginCommand;
import dev.dallarix.voidLogin.commands.LogoutCommand;
import dev.dallarix.voidLogin.commands.RegisterCommand;
import dev.dallarix.voidLogin.commands.admin.AdminCommand;
import dev.dallarix.voidLogin.commands.admin.ForceLoginCommand;
import dev.dallarix.voidLogin.commands.admin.ForceLogoutCommand;
import dev.dallarix.voidLogin.commands.admin.ResetPasswordCommand;
import dev.dallarix.voidLogin.commands.admin.UnregisterCommand;
import dev.dallarix.voidLogin.commands.spawn.LoginSpawnCommand;
import dev.dallarix.voidLogin.commands.spawn.MainSpawnCommand;
import dev.dallarix.voidLogin.commands.spawn.RemoveLoginSpawnCommand;
import dev.dallarix.voidLogin.commands.spawn.RemoveMainSpawnCommand;
import dev.dallarix.voidLogin.commands.spawn.SetLoginSpawnCommand;
import dev.dallarix.voidLogin.commands.spawn.SetMainSpawnCommand;
import dev.dallarix.voidLogin.database.DatabaseManager;
import dev.dallarix.voidLogin.listeners.DuplicateLoginListener;
import dev.dallarix.voidLogin.listeners.JoinListener;
import dev.dallarix.voidLogin.listeners.SecurityListener;
import dev.dallarix.voidLogin.managers.BossBarManager;
import dev.dallarix.voidLogin.managers.InventoryManager;
import dev.dallarix.voidLogin.managers.PlayerManager;
import dev.dallarix.voidLogin.managers.SessionManager;
import dev.dallarix.voidLogin.managers.SpawnManager;
import dev.dallarix.voidLogin.managers.TimeoutManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class VoidLogin extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared, so getInstance returns null only before the
     * first enable.
     */
    private static VoidLogin instance;

    private DatabaseManager databaseManager;
    private PlayerManager playerManager;
    private InventoryManager inventoryManager;
    private SessionManager sessionManager;
    private BossBarManager bossBarManager;
    private TimeoutManager timeoutManager;
    private SpawnManager spawnManager;

    @Override
    public void onEnable() {

        instance = this;

        // Copies the bundled config.yml into the data folder only when no file exists there, so
        // values a server owner has edited are kept across restarts.
        saveDefaultConfig();

        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        // Initialize Database FIRST
        databaseManager = new DatabaseManager(this);
        // The connection is opened before any manager is constructed, so the database is already
        // connected while the managers are being built.
        databaseManager.connect();

        // Initialize Managers
        playerManager = new PlayerManager(this);
        inventoryManager = new InventoryManager(this);

        bossBarManager = new BossBarManager(this);
        timeoutManager = new TimeoutManager(this);

        // Session Manager
        sessionManager = new SessionManager(this);

        // Spawn Manager
        spawnManager = new SpawnManager(this);

        // Register Commands / Listeners
        registerCommands();
        // Executors and listeners are registered last, so no command or event can reach a manager
        // field that is still null.
        registerListeners();

        getLogger().info("========================================");
        getLogger().info(" VoidLogin v" + getDescription().getVersion());
        getLogger().info(" Plugin Enabled Successfully!");
        getLogger().info(" Developer: Alex Sample");
        getLogger().info("========================================");
    }

    @Override
    public void onDisable() {

        // databaseManager stays null if onEnable stopped before creating it; the check keeps
        // shutdown from throwing a NullPointerException.
        if (databaseManager != null) {
            databaseManager.disconnect();
        }

        getLogger().info("VoidLogin Disabled.");
    }

    /**
     * getCommand returns null for a name not declared in plugin.yml; each check then skips that
     * command instead of throwing, leaving it without an executor.
     */
    private void registerCommands() {

        if (getCommand("register") != null)
            getCommand("register").setExecutor(new RegisterCommand(this));

        if (getCommand("login") != null)
            getCommand("login").setExecutor(new LoginCommand(this));

        if (getCommand("logout") != null)
            getCommand("logout").setExecutor(new LogoutCommand(this));

        if (getCommand("changepassword") != null)
            getCommand("changepassword").setExecutor(new ChangePasswordCommand(this));

        if (getCommand("forcelogin") != null)
            getCommand("forcelogin").setExecutor(new ForceLoginCommand(this));

        if (getCommand("forcelogout") != null)
            getCommand("forcelogout").setExecutor(new ForceLogoutCommand(this));

        if (getCommand("unregister") != null)
            getCommand("unregister").setExecutor(new UnregisterCommand(this));

        if (getCommand("resetpassword") != null)
            getCommand("resetpassword").setExecutor(new ResetPasswordCommand(this));

        if (getCommand("voidlogin") != null)
            getCommand("voidlogin").setExecutor(new AdminCommand(this));

        if (getCommand("setloginspawn") != null)
            getCommand("setloginspawn").setExecutor(new SetLoginSpawnCommand(this));

        if (getCommand("removeloginspawn") != null)
            getCommand("removeloginspawn").setExecutor(new RemoveLoginSpawnCommand(this));

        if (getCommand("loginspawn") != null)
            getCommand("loginspawn").setExecutor(new LoginSpawnCommand(this));

        if (getCommand("setmainspawn") != null)
            getCommand("setmainspawn").setExecutor(new SetMainSpawnCommand(this));

        if (getCommand("removemainspawn") != null)
            getCommand("removemainspawn").setExecutor(new RemoveMainSpawnCommand(this));

        if (getCommand("mainspawn") != null)
            getCommand("mainspawn").setExecutor(new MainSpawnCommand(this));
    }

    /**
     * Listeners are registered under this plugin, so Bukkit drops them when the plugin is
     * disabled.
     */
    private void registerListeners() {

        getServer().getPluginManager().registerEvents(new JoinListener(this), this);

        getServer().getPluginManager().registerEvents(new SecurityListener(this), this);

        getServer().getPluginManager().registerEvents(new DuplicateLoginListener(this), this);
    }

    public static VoidLogin getInstance() {
        return instance;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    public BossBarManager getBossBarManager() {
        return bossBarManager;
    }

    public TimeoutManager getTimeoutManager() {
        return timeoutManager;
    }

    /**
     * Reads the current config on every call instead of caching, and falls back to the built-in
     * prefix when the key is missing. Callers wrap prefix plus text in color again; the prefix
     * codes are already translated, so the second pass only converts codes in the appended text.
     */
    public String getPrefix() {

        return color(getConfig().getString(
                "prefix",
                "&8» &b&lVoidLogin &8┃ &f"));
    }

    /**
     * Turns '&' colour codes into section-sign codes, e.g. "&aHi" becomes "§aHi"; null gives an
     * empty string, so unchecked config values can be passed in.
     */
    public String color(String text) {

        if (text == null) return "";

        return ChatColor.translateAlternateColorCodes('&', text);
    }
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public SpawnManager getSpawnManager() {
        return spawnManager;
    }
}
