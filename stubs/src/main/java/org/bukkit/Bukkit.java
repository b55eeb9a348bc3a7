// Stand-in for the Paper server API: static access to the one running stand-in server.
package org.bukkit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // Colour and style are ignored in this stub, while Paper gives the bar both.
        return new BossBar(title);
    }
}
