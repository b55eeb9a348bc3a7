// Stand-in for the Paper server API: a boss bar, shown to its players each time its progress is set.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("progress must be between 0 and 1");
        this.progress = progress;
        players.forEach(this::show);
    }

    public void addPlayer(Player player) {
        // Players are kept in a list, so one added twice appears twice; Bukkit keeps each player
        // once.
        players.add(player);
        show(player);
    }

    public void removeAll() {
        players.forEach(player -> player.show("bossbar removed"));
        players.clear();
    }

    private void show(Player player) {
        player.show("bossbar: " + title + " (" + Math.round(progress * 100) + "%)");
    }
}
