// Stand-in for the Paper server API: the potion effect types.
package org.bukkit.potion;

/**
 * Paper defines many more types.
 */
public enum PotionEffectType {
    INVISIBILITY
}
