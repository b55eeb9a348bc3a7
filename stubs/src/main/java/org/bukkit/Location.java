// Stand-in for the Paper server API: a position in the one world of the stand-in server.
package org.bukkit;

import java.util.Map;

public class Location {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Only x, y and z are written; Bukkit's map also holds world, yaw and pitch.
     */
    public Map<String, Object> serialize() {
        return Map.of("x", x, "y", y, "z", z);
    }

    public static Location deserialize(Map<?, ?> map) {
        return new Location(((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(),
                ((Number) map.get("z")).doubleValue());
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
