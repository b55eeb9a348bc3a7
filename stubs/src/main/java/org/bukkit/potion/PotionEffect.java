// Stand-in for the Paper server API: a potion effect on a player.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;

    /**
     * Keeps only the type; Paper also keeps duration, amplifier and flags.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                        boolean icon) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
