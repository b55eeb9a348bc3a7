// Stand-in for the Paper server API: the sounds that the plugin's config.yml names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    ENTITY_PLAYER_LEVELUP("entity.player.levelup");

    final String key;

    Sound(String key) {
        this.key = key;
    }
}
