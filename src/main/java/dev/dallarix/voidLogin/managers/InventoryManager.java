/*
 * Keeps an in-memory snapshot of each player's items, armor, offhand item, level, experience,
 * food, health and held slot, keyed by UUID, so a player can be blanked and hidden while
 * unauthenticated and later put back. The expected order is saveInventory, then clearInventory and
 * applyAuthenticationEffects; authenticate undoes these steps. The eight maps are filled together
 * by saveInventory and emptied together by clearSavedData. The inventories map alone decides
 * whether a snapshot exists, and nothing is written to disk.
 */
package dev.dallarix.voidLogin.managers;

import dev.dallarix.voidLogin.VoidLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InventoryManager {

    private final VoidLogin plugin;

    public InventoryManager(VoidLogin plugin) {
        this.plugin = plugin;
    }

    /**
     * The maps share the same UUID keys, and restoreInventory unboxes level, exp and food
     * directly. That relies on saveInventory having filled every map for any key present in
     * inventories.
     */
    private final Map<UUID, ItemStack[]> inventories = new HashMap<>();
    private final Map<UUID, ItemStack[]> armors = new HashMap<>();
    private final Map<UUID, ItemStack> offhands = new HashMap<>();
    private final Map<UUID, Integer> levels = new HashMap<>();
    private final Map<UUID, Float> exps = new HashMap<>();
    private final Map<UUID, Integer> foodLevels = new HashMap<>();
    private final Map<UUID, Double> healths = new HashMap<>();
    private final Map<UUID, Integer> heldSlots = new HashMap<>();

    public void saveInventory(Player player) {
        UUID uuid = player.getUniqueId();
        // A second call while a snapshot exists is ignored, so saving again after clearInventory
        // cannot replace the real items with the emptied ones.
        if (inventories.containsKey(uuid)) return;
        // clone gives the snapshot its own array, but the ItemStack elements inside it are shared,
        // not copied.
        inventories.put(uuid, player.getInventory().getContents().clone());
        armors.put(uuid, player.getInventory().getArmorContents().clone());
        offhands.put(uuid, player.getInventory().getItemInOffHand());
        levels.put(uuid, player.getLevel());
        exps.put(uuid, player.getExp());
        foodLevels.put(uuid, player.getFoodLevel());
        healths.put(uuid, player.getHealth());
        heldSlots.put(uuid, player.getInventory().getHeldItemSlot());
    }

    public void clearInventory(Player player) {
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.getInventory().setItemInOffHand(null);
        player.setLevel(0);
        player.setExp(0);
        // 20 is a full hunger bar.
        player.setFoodLevel(20);
        // Sets 20 health, capped at the max-health attribute.
        player.setHealth(Math.min(20, player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()));
        player.updateInventory();
    }

    /**
     * The invisibility lasts Integer.MAX_VALUE ticks, so it stays until
     * removeAuthenticationEffects takes it off. The three false flags turn off ambient styling,
     * particles and the icon.
     */
    public void applyAuthenticationEffects(Player player) {
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, false, false, false));
        player.setInvulnerable(true);
        player.setCanPickupItems(false);
        player.setCollidable(false);
        // The previous game mode is not saved; removeAuthenticationEffects turns adventure back
        // into survival.
        player.setGameMode(GameMode.ADVENTURE);
    }

    /**
     * Does nothing when no snapshot exists, so a second call, or a call without a prior save,
     * leaves the player untouched.
     */
    public void restoreInventory(Player player) {
        UUID uuid = player.getUniqueId();
        if (!inventories.containsKey(uuid)) return;
        player.getInventory().setContents(inventories.get(uuid));
        player.getInventory().setArmorContents(armors.get(uuid));
        player.getInventory().setItemInOffHand(offhands.get(uuid));
        player.setLevel(levels.get(uuid));
        player.setExp(exps.get(uuid));
        player.setFoodLevel(foodLevels.get(uuid));

        // Cap health ke max health saat ini
        Double savedHealth = healths.get(uuid);
        if (savedHealth != null) {
            double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
            // For example, a saved 20.0 with a current maximum of 16.0 sets 16.0.
            player.setHealth(Math.min(savedHealth, maxHealth));
        }

        Integer slot = heldSlots.get(uuid);
        if (slot != null) player.getInventory().setHeldItemSlot(slot);
        player.updateInventory();
    }

    public void removeAuthenticationEffects(Player player) {
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        player.setInvulnerable(false);
        player.setCanPickupItems(true);
        player.setCollidable(true);
        if (player.getGameMode() == GameMode.ADVENTURE) player.setGameMode(GameMode.SURVIVAL);
    }

    public boolean hasSavedInventory(Player player) {
        return inventories.containsKey(player.getUniqueId());
    }

    public void clearSavedData(Player player) {
        UUID uuid = player.getUniqueId();
        inventories.remove(uuid);
        armors.remove(uuid);
        offhands.remove(uuid);
        levels.remove(uuid);
        exps.remove(uuid);
        foodLevels.remove(uuid);
        healths.remove(uuid);
        heldSlots.remove(uuid);
    }

    // Helper untuk melepas semua efek dan membersihkan data dari RAM sekaligus
    public void authenticate(Player player) {
        // Restoring must come before clearSavedData, because restoreInventory reads the maps that
        // clearSavedData empties; in the other order nothing would be restored.
        restoreInventory(player);
        removeAuthenticationEffects(player);
        clearSavedData(player);
    }
}
