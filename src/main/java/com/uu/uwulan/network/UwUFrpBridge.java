/*
 * Connects a running server to TunnelCoordinator and reports the outcome as chat messages to one
 * player. start and stop both key the tunnel by the world's normalized absolute root path, so a
 * stop for the same world matches the earlier start. Coordinator callbacks lead to onStarted or
 * onFailure, and every message goes through send, which hands delivery to server.execute.
 * loadNodes turns bridge nodes into NodeOption values. The voice methods prepare or remove a
 * separate voice tunnel and only log failures.
 */
package com.uu.uwulan.network;

import com.uu.uwulan.UwULanUnit;
import com.uu.uwulan.bridge.BridgeException;
import com.uu.uwulan.bridge.BridgeNode;
import com.uu.uwulan.bridge.BridgeResult;
import com.uu.uwulan.core.TunnelCoordinator;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class UwUFrpBridge {
    private UwUFrpBridge() {
    }

    /**
     * Does nothing, with no message, for a null server, when m_6982_() is true, or for a port
     * outside 1..65535, so 0 or 70000 are ignored. The starting message is sent before the
     * coordinator is asked.
     */
    public static void start(MinecraftServer server, int localPort, int nodeId) {
        if (server == null || server.m_6982_() || localPort <= 0 || localPort > 65535) {
            return;
        }

        send(server, Component.m_237115_("uwulan.uwufrp.starting"));
        TunnelCoordinator.startMinecraft(
                localPort,
                worldPath(server),
                nodeId,
                result -> onStarted(server, result),
                (code, message, cause) -> onFailure(server, code, message, cause)
        );
    }

    /**
     * On success it tells the player; on failure it only logs the code.
     */
    public static void stop(MinecraftServer server) {
        if (server == null || server.m_6982_()) {
            return;
        }
        TunnelCoordinator.stopMinecraft(
                worldPath(server),
                result -> send(server, Component.m_237115_("uwulan.uwufrp.stopped")),
                (code, message, cause) -> UwULanUnit.LOGGER.warn("Unable to stop UwUFrp tunnel: {}", code, cause)
        );
    }

    /**
     * Keeps node order. On error, a null or whitespace-only message falls back to the code, so
     * message "  " with code "x" hands "x" to onError.
     */
    public static void loadNodes(Consumer<List<NodeOption>> onSuccess, Consumer<String> onError) {
        TunnelCoordinator.loadNodes(
                nodes -> {
                    List<NodeOption> options = new ArrayList<>();
                    for (BridgeNode node : nodes) {
                        options.add(new NodeOption(node.getId(), node.getName(), node.getRegion()));
                    }
                    onSuccess.accept(options);
                },
                (code, message, cause) -> {
                    UwULanUnit.LOGGER.warn("Unable to load UwUFrp nodes: {}", code, cause);
                    onError.accept(message == null || message.trim().isEmpty() ? code : message);
                }
        );
    }

    /**
     * Runs synchronously, and a BridgeException is logged here, so the caller never sees a
     * failure.
     */
    public static void startVoice(Path gameDirectory) {
        try {
            TunnelCoordinator.prepareVoice(gameDirectory.toFile());
        } catch (BridgeException exception) {
            UwULanUnit.LOGGER.warn("Unable to prepare UwUFrp voice tunnel: {}", exception.getCode(), exception);
        }
    }

    public static void stopVoice() {
        TunnelCoordinator.stopVoiceAndWait(
                result -> {
                },
                (code, message, cause) -> {
                    // A bridge that is not running is treated as having nothing to remove, so that
                    // code is not logged.
                    if (!"bridge_not_running".equals(code)) {
                        UwULanUnit.LOGGER.warn("Unable to remove UwUFrp voice tunnel: {}", code, cause);
                    }
                }
        );
    }

    private static void onStarted(MinecraftServer server, BridgeResult result) {
        // An empty address still counts as started, but nothing can be copied.
        if (result.getAddress().isEmpty()) {
            send(server, Component.m_237115_("uwulan.uwufrp.started.no_address"));
            return;
        }
        // The address text gets a click-to-copy suffix, and clicking it copies only the bare
        // address.
        Component address = Component.m_237113_(result.getAddress())
                .m_7220_(Component.m_237115_("uwulan.uwufrp.click_to_copy"))
                .m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, result.getAddress())));
        send(server, Component.m_237110_(
                result.isReused() ? "uwulan.uwufrp.started.reused" : "uwulan.uwufrp.started.created",
                address
        ));
    }

    /**
     * The two known codes get their own messages and are not logged. Anything else is logged, and
     * a null message falls back to the code; unlike loadNodes, a blank message is shown as it is.
     */
    private static void onFailure(MinecraftServer server, String code, String message, Throwable cause) {
        if ("bridge_not_running".equals(code)) {
            send(server, Component.m_237115_("uwulan.uwufrp.not_running"));
            return;
        }
        if ("not_logged_in".equals(code)) {
            send(server, Component.m_237115_("uwulan.uwufrp.not_logged_in"));
            return;
        }
        UwULanUnit.LOGGER.warn("Unable to create UwUFrp tunnel: {}", code, cause);
        send(server, Component.m_237110_("uwulan.uwufrp.failed", message == null ? code : message));
    }

    private static void send(MinecraftServer server, Component message) {
        server.execute(() -> {
            // With no value from m_236731_() there is no player to address, so the message is
            // dropped.
            if (server.m_236731_() == null) {
                return;
            }
            ServerPlayer player = server.m_6846_().m_11259_(server.m_236731_().getId());
            if (player != null) {
                player.m_213846_(message);
            }
        });
    }

    private static String worldPath(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize().toString();
    }

    /**
     * Holds one node for selection: getId gives the value to pass as nodeId to start, and
     * getDisplayName gives its label.
     */
    public static final class NodeOption {
        private final int id;
        private final String name;
        private final String region;

        public NodeOption(int id, String name, String region) {
            this.id = id;
            this.name = name;
            this.region = region;
        }

        public int getId() {
            return id;
        }

        public String getDisplayName() {
            // Name "A" with region "EU" gives "A (EU)". A null or blank region gives just "A".
            return region == null || region.trim().isEmpty() ? name : name + " (" + region + ")";
        }
    }
}
