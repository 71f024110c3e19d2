// Stand-in for the game's integrated server over a world folder, its host online. Its main is the example.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.bridge.BridgeNode;
import com.uu.uwulan.network.UwUFrpBridge;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import uwufrp.StandInBridge;

public class MinecraftServer {
    public final ServerPlayer host = new ServerPlayer();
    private final GameProfile profile = new GameProfile(UUID.randomUUID());
    private final PlayerList players = new PlayerList();
    private final Path world;

    public MinecraftServer(Path world) { this.world = world; players.online.put(profile.getId(), host); }

    public boolean m_6982_() { return false; }
    /**
     * Runs the task at once on the calling thread, unlike the game's server, which queues tasks
     * from other threads for its own thread.
     */
    public void execute(Runnable task) { task.run(); }
    public GameProfile m_236731_() { return profile; }
    public PlayerList m_6846_() { return players; }
    public Path m_129843_(LevelResource resource) { return world.resolve(resource.path()); }

    public static void main(String[] args) throws InterruptedException {
        new StandInBridge(List.of(new BridgeNode(1, "Tokyo", "jp")));
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        UwUFrpBridge.start(server, 25565, 1);
        server.host.chat.take();
        server.host.chat.take();
        UwUFrpBridge.stop(server);
        server.host.chat.take();
    }
}
