package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * One bar per player while the player is not logged in, counting down the seconds left to log in
 * or register. No bar is made when bossbar.enabled is false.
 */
public class BossBarManager {

    private final VoidLogin plugin;
    private final Map<UUID, BossBar> bars = new HashMap<>();

    public BossBarManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * maxTime is the full countdown in seconds; the bar starts full.
     */
    public void create(Player player, boolean registered, int maxTime) {
        // An earlier bar is removed first, so a player never sees two.
        remove(player);
        // Checked after the removal, so with bars turned off, an old bar is still dropped.
        if (!plugin.getConfig().getBoolean("bossbar.enabled")) return;

        BossBar bar = Bukkit.createBossBar("", BarColor.BLUE, BarStyle.SOLID);
        bars.put(player.getUniqueId(), bar);
        // Title and progress are set before the player is added, so the empty title is never seen.
        update(player, maxTime, maxTime, registered);
        bar.addPlayer(player);
    }

    /**
     * Does nothing for a player without a bar. Progress is left over maxTime: 1 of 60 gives about
     * 0.017. left must stay within 0 to maxTime, since setProgress takes only 0 to 1.
     */
    public void update(Player player, int left, int maxTime, boolean registered) {
        BossBar bar = bars.get(player.getUniqueId());
        if (bar == null) return;
        bar.setTitle(plugin.color((registered ? "&bLogin &7- &f/login <password>" : "&aRegister &7- &f/register <password> <confirm>")
                + " &7(&e" + left + "s&7)"));
        // A maxTime of 0 or less shows an empty bar instead of dividing by zero.
        bar.setProgress(maxTime > 0 ? (double) left / maxTime : 0);
    }

    public void remove(Player player) {
        BossBar bar = bars.remove(player.getUniqueId());
        if (bar != null) bar.removeAll();
    }
}
