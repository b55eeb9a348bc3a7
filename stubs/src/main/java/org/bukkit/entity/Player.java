// Stand-in for the Paper server API: a player of the stand-in server; all that reaches it is printed.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private InetSocketAddress address;
    private Location location = new Location(0, 64, 0);
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private float exp;
    private int foodLevel = 20;
    private double health = 20;
    private boolean op;

    public Player(Server server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    /** Prints what reaches this player, colour codes stripped. */
    public void show(String text) {
        server.print(name, text);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only ops get permissions here; Bukkit also grants permissions whose default is true to
        // everyone.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public void kickPlayer(String reason) {
        show("kicked: " + reason.replace('\n', ' '));
        server.quit(this);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | " + subtitle);
    }

    public void clearTitle() {
    }

    public void resetTitle() {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound + " " + volume + " " + pitch);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean teleport(Location location) {
        // No event is fired and this always succeeds; Bukkit calls PlayerTeleportEvent and returns
        // false if it is cancelled.
        this.location = location;
        show("teleported to " + location);
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is kept; Bukkit throws for health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // This always gives 20 for any attribute; Bukkit gives the player's own instance.
        return new AttributeInstance(20);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    /**
     * This and the next two setters ignore their argument; Bukkit applies it to the player.
     */
    public void setInvulnerable(boolean invulnerable) {
    }

    public void setCanPickupItems(boolean canPickupItems) {
    }

    public void setCollidable(boolean collidable) {
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
