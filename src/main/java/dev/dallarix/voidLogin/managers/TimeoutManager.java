/*
 * Runs one repeating countdown per player that drives the boss bar and kicks a player who neither
 * logs in nor registers in time. start cancels any earlier task and picks the login or register
 * timeout (60 by default) by registration status. It then creates the bar and schedules the task.
 * The tasks map holds each handle by UUID so stop can cancel it. The task stops itself when the
 * player goes offline, logs in, becomes registered or reaches zero.
 */
package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;
import dev.dallarix.voidLogin.commands.LoginCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TimeoutManager {

    private final VoidLogin plugin;
    private final Map<UUID, BukkitTask> tasks = new HashMap<>();

    public TimeoutManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    public void start(Player player) {
        stop(player); // bersihkan task lama sebelum membuat baru

        // This is read once and captured by the task, so the timeout and bar style do not change
        // mid-countdown.
        boolean registered = plugin.getPlayerManager().isRegistered(player.getUniqueId());

        // sesuaikan timer berdasarkan status registered
        int maxTime = registered
                ? plugin.getConfig().getInt("authentication.login-timeout", 60)
                : plugin.getConfig().getInt("authentication.register-timeout", 60);

        plugin.getBossBarManager().create(player, registered, maxTime);

        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            // The counter belongs to this task alone. With maxTime 60 the bar shows 60 down to 0,
            // and the kick happens on the run where left is 0, about 61 seconds after start.
            int left = maxTime;

            @Override
            public void run() {
                // cek offline sebelum proses lain
                if (!player.isOnline()) {
                    stop(player);
                    return;
                }

                if (LoginCommand.isLogged(player.getUniqueId())) {
                    plugin.getBossBarManager().remove(player);
                    stop(player);
                    return;
                }

                // jika pemain baru saja mendaftar, hentikan timer
                if (!registered && plugin.getPlayerManager().isRegistered(player.getUniqueId())) {
                    plugin.getBossBarManager().remove(player);
                    stop(player);
                    return;
                }

                plugin.getBossBarManager().update(player, left, maxTime, registered);

                if (left <= 0) {
                    plugin.getBossBarManager().remove(player);
                    player.kickPlayer(plugin.color(
                            "&cAuthentication Timeout!\n\n&7You took too long to authenticate."));
                    stop(player);
                    return;
                }

                left--;
            }
        }, 20L, 20L);

        tasks.put(player.getUniqueId(), task);
    }

    /**
     * Removing the handle before cancelling lets the task call this on itself; when no task is
     * stored it does nothing.
     */
    public void stop(Player player) {
        BukkitTask task = tasks.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
        }
    }
}
