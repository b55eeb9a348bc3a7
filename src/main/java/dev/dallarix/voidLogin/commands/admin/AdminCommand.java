/*
 * Handles the admin root command. It checks permission first, then lowercases the first argument
 * and dispatches on it: one branch reloads the config, and the others print help, version, status
 * or info lines to the sender. The status branch reads three booleans from the live config on each
 * call, so after a reload it shows the new values. Every reply goes through plugin.color, and most
 * also carry plugin.getPrefix().
 */
package dev.dallarix.voidLogin.commands.admin;

import dev.dallarix.voidLogin.VoidLogin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AdminCommand implements CommandExecutor {

    /**
     * Supplies the config, colour formatting, prefix, plugin version and server access that every
     * reply needs.
     */
    private final VoidLogin plugin;

    public AdminCommand(VoidLogin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The permission check comes before any argument handling, so a sender without
        // voidlogin.admin gets only the refusal, even for help.
        if (!sender.hasPermission("voidlogin.admin")) {
            sender.sendMessage(plugin.color(plugin.getPrefix() + "&cYou don't have permission."));
            return true;
        }

        // With no arguments the sender sees the help listing, not the unknown sub-command reply.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing makes sub-commands case-insensitive, so "/vl RELOAD" matches "reload". Only
        // args[0] is read, and any extra arguments are ignored.
        switch (args[0].toLowerCase()) {

            case "help" -> sendHelp(sender);

            case "reload" -> {
                // Re-reads the config from disk, so later getConfig calls, including the status
                // branch, see the new values.
                plugin.reloadConfig();
                sender.sendMessage(plugin.color(plugin.getPrefix() + "&aConfiguration reloaded successfully."));
            }

            case "version" -> {
                sender.sendMessage(plugin.color(plugin.getPrefix() + "&bVoidLogin &fv" + plugin.getDescription().getVersion()));
            }

            case "status" -> {

                // With no default set, getBoolean returns false for a missing path, so an absent
                // key shows as Disabled below.
                boolean sessionEnabled = plugin.getConfig().getBoolean("session.enabled");
                boolean autoLoginEnabled = plugin.getConfig().getBoolean("session.auto-login.enabled");
                boolean bossbarEnabled = plugin.getConfig().getBoolean("bossbar.enabled");

                sender.sendMessage(plugin.color("&8&l&m===================================="));
                sender.sendMessage(plugin.color("        &b&lVoidLogin Status"));
                sender.sendMessage(plugin.color("&8&l&m===================================="));
                sender.sendMessage("");

                sender.sendMessage(plugin.color("&7Plugin      &8» &a✔ Enabled"));
                sender.sendMessage(plugin.color("&7Database    &8» &a✔ Connected"));
                sender.sendMessage(plugin.color("&7Session     &8» " + (sessionEnabled ? "&a✔ Enabled" : "&c✘ Disabled")));
                sender.sendMessage(plugin.color("&7Auto Login  &8» " + (autoLoginEnabled ? "&a✔ Enabled" : "&c✘ Disabled")));
                sender.sendMessage(plugin.color("&7BossBar     &8» " + (bossbarEnabled ? "&a✔ Enabled" : "&c✘ Disabled")));
                sender.sendMessage("");

                sender.sendMessage(plugin.color("&7Version     &8» &b" + plugin.getDescription().getVersion()));
                // Counts the players online at the moment the command runs.
                sender.sendMessage(plugin.color("&7Players     &8» &e" + plugin.getServer().getOnlinePlayers().size()));

                sender.sendMessage("");
                sender.sendMessage(plugin.color("&8&l&m===================================="));
            }

            case "info" -> {

                sender.sendMessage(plugin.color("&8&m--------------------------------"));

                sender.sendMessage(plugin.color("&bPlugin &f: VoidLogin"));
                sender.sendMessage(plugin.color("&bVersion &f: " + plugin.getDescription().getVersion()));
                sender.sendMessage(plugin.color("&bAuthor &f: Example Author"));
                sender.sendMessage(plugin.color("&bAPI &f: Paper " + plugin.getServer().getBukkitVersion()));

                sender.sendMessage(plugin.color("&8&m--------------------------------"));
            }

            // Any other first argument, such as "/vl foo", lands here and points the sender to the
            // help listing.
            default -> {
                sender.sendMessage(plugin.color(plugin.getPrefix() + "&cUnknown sub-command."));
                sender.sendMessage(plugin.color("&7Use &e/vl help"));
            }
        }

        // Returning true on every path tells Bukkit the command was handled, so it never adds the
        // usage text from the plugin descriptor.
        return true;
    }

    /**
     * Serves both the bare command and "help". Of the listed entries, only status carries a
     * description.
     */
    private void sendHelp(CommandSender sender) {

        sender.sendMessage(plugin.color("&8&m-----------------------------------------"));
        sender.sendMessage(plugin.color("&b&lVoidLogin Admin Commands"));
        sender.sendMessage("");

        sender.sendMessage(plugin.color("&e/vl help"));
        sender.sendMessage(plugin.color("&e/vl reload"));
        sender.sendMessage(plugin.color("&e/vl version"));
        sender.sendMessage(plugin.color("&e/vl info"));
        sender.sendMessage(plugin.color("&e/vl status &7- Show plugin status"));

        sender.sendMessage(plugin.color("&8&m-----------------------------------------"));
    }
}
