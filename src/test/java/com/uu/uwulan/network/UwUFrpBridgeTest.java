/*
 * Drives UwUFrpBridge against a StandInBridge with two nodes and a server over a world folder. It
 * checks the chat lines the host receives and the tunnel map kept by StandInBridge. JUnit makes a
 * new instance per test, and each StandInBridge registers itself with TunnelCoordinator, so every
 * test uses a fresh bridge.
 */
package com.uu.uwulan.network;

import static org.junit.Assert.assertEquals;

import com.uu.uwulan.bridge.BridgeNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import org.junit.Test;
import uwufrp.StandInBridge;

public class UwUFrpBridgeTest {
    private final StandInBridge uwufrp = new StandInBridge(List.of(new BridgeNode(1, "Tokyo", "jp"), new BridgeNode(2, "Home", "")));
    private final MinecraftServer server = new MinecraftServer(Path.of("world"));

    private String chat() throws InterruptedException {
        // Waits up to five seconds for the next chat line. On timeout poll gives null, and
        // toString then throws, failing the test.
        return server.host.chat.poll(5, TimeUnit.SECONDS).toString();
    }

    /**
     * Each start posts a starting line first; the second line is the outcome, which is returned.
     */
    private String start(int nodeId) throws InterruptedException {
        UwUFrpBridge.start(server, 25565, nodeId);
        assertEquals("uwulan.uwufrp.starting", chat());
        return chat();
    }

    @Test
    public void tunnelOpensWithCopyableAddressIsReusedAndCloses() throws Exception {
        String address = "[jp.example:25565 + uwulan.uwufrp.click_to_copy ClickEvent[action=COPY_TO_CLIPBOARD, value=jp.example:25565]]";
        assertEquals("uwulan.uwufrp.started.created" + address, start(1));
        // The second start on node 1 stores the same address again, so StandInBridge flags it as
        // reused.
        assertEquals("uwulan.uwufrp.started.reused" + address, start(1));
        UwUFrpBridge.stop(server);
        assertEquals("uwulan.uwufrp.stopped", chat());
        assertEquals(Map.of(), uwufrp.tunnels);
    }

    @Test
    public void nodesShowTheirRegion() throws Exception {
        CompletableFuture<Object> names = new CompletableFuture<>();
        UwUFrpBridge.loadNodes(options -> names.complete(options.stream().map(UwUFrpBridge.NodeOption::getDisplayName).toList()), names::complete);
        // Home has an empty region, so it is shown without a bracketed region.
        assertEquals(List.of("Tokyo (jp)", "Home"), names.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void voiceTunnelOpensOnTheConfiguredPortAndIsRemoved() throws Exception {
        Path config = Files.createTempDirectory("game").resolve("config/voicechat/voicechat-server.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "port=24460");
        start(1);
        // Three getParent calls climb from the properties file back to the temporary game
        // directory.
        UwUFrpBridge.startVoice(config.getParent().getParent().getParent());
        assertEquals("jp.example:24460", uwufrp.tunnels.get("voice"));
        UwUFrpBridge.stopVoice();
        assertEquals(null, uwufrp.tunnels.get("voice"));
    }
}
