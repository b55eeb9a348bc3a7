// Stand-in for the Paper server API: the game modes.
package org.bukkit;

public enum GameMode {
    /**
     * Only two modes in this stub; Paper also has creative and spectator.
     */
    SURVIVAL, ADVENTURE
}
