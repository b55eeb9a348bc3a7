// Stand-in for the Paper server API: the server, and the host that loads one plugin and plays the
// console lines that README.md lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /** Every player that has joined, kept across quit and join as a server saves them. */
    private final Map<UUID, Player> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
    }

    /** Starts the server with the plugin jar or classes folder given, then reads lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.enable(new File(args[0]), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.plugin != null && (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    public void enable(File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        plugin.onEnable();
    }

    /** Plays one console line. */
    public void run(String line) throws IOException {
        String[] words = line.trim().split(" +");
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> join(name, words.length > 2 ? words[2] : "127.0.0.1");
            case "quit" -> quit(player(name));
            case "move" -> {
                Player player = player(name);
                Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]));
                if (!call(new PlayerMoveEvent(player, player.getLocation(), to))) player.setLocation(to);
            }
            case "interact" -> call(new PlayerInteractEvent(player(name)));
            case "give" -> player(name).getInventory()
                    .addItem(new ItemStack(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "info" -> {
                Player player = player(name);
                player.show("inventory " + Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList()
                        + ", level " + player.getLevel() + ", health " + player.getHealth() + ", " + player.getGameMode()
                        + ", effects " + player.getActivePotionEffects() + ", at " + player.getLocation());
            }
            case "op" -> player(name).setOp(true);
            case "wait" -> scheduler.advance(20 * Long.parseLong(name));
            case "stop" -> stop();
            case "" -> {
            }
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(console, line.trim().substring(1));
                    return;
                }
                Player player = player(words[0]);
                String text = line.trim().substring(words[0].length()).trim();
                if (!text.startsWith("/")) {
                    // This event is called synchronously here; Paper calls it asynchronously for
                    // player chat.
                    if (!call(new AsyncPlayerChatEvent(player, text))) print("chat", "<" + player.getName() + "> " + text);
                } else if (!call(new PlayerCommandPreprocessEvent(player, text))) {
                    dispatch(player, text.substring(1));
                }
            }
        }
    }

    private boolean call(Event event) {
        if (pluginManager.callEvent(event).isCancelled()) print("server", "cancelled");
        return event.isCancelled();
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void join(String name, String ip) throws IOException {
        // This event is called synchronously here; Paper calls it asynchronously, before the
        // player joins.
        AsyncPlayerPreLoginEvent event = pluginManager.callEvent(new AsyncPlayerPreLoginEvent(name));
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name, "refused: " + event.getKickMessage());
            return;
        }
        Player old = getPlayerExact(name);
        if (old != null) old.kickPlayer("You logged in from another location");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = players.computeIfAbsent(uuid, id -> new Player(this, name, id));
        player.setAddress(new InetSocketAddress(InetAddress.getByName(ip), 25565));
        online.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player);
    }

    /** Every player quits, then the plugin is disabled. */
    public void stop() {
        if (plugin == null) return;
        new ArrayList<>(online).forEach(this::quit);
        plugin.onDisable();
        plugin = null;
    }

    private Player player(String name) {
        Player player = getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public void print(String who, String text) {
        out.println("[" + who + "] " + text.replaceAll("§.", ""));
    }

    public Player getPlayerExact(String name) {
        return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(online);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * This is fixed text; Paper gives the running server's version string.
     */
    public String getBukkitVersion() {
        return "stand-in";
    }
}
