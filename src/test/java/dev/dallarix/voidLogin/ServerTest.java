package dev.dallarix.voidLogin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin from target/classes in the stand-in server, with its data in a temporary
 * folder, and plays console lines in it.
 */
abstract class ServerTest {

    /**
     * JUnit makes a new folder for each test; a second start() within one test keeps it.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
        // Loads the plugin from the compiled classes, with its data under folder/VoidLogin.
        server.enable(new File("target/classes"), folder);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Plays the lines and gives what they printed.
     */
    String run(String... lines) throws IOException {
        // Cleared first, so the result holds only what these lines printed.
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    File dataFile(String name) {
        return new File(folder, "VoidLogin/" + name);
    }
}
