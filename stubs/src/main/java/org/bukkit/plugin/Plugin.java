// Stand-in for the Paper server API: a plugin.
package org.bukkit.plugin;

public interface Plugin {
}
