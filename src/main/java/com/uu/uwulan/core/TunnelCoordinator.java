/*
 * Routes tunnel requests to whichever Bridge was last passed to setBridge, reading it afresh on
 * each call. World and node requests run on the common pool through CompletableFuture.runAsync, so
 * their callbacks fire on that pool rather than on the caller's thread. Voice requests run on the
 * caller's thread instead. prepareVoice opens on the node remembered by the latest startMinecraft,
 * so a world tunnel should be started first.
 */
package com.uu.uwulan.core;

import com.uu.uwulan.bridge.Bridge;
import com.uu.uwulan.bridge.BridgeException;
import com.uu.uwulan.bridge.BridgeNode;
import com.uu.uwulan.bridge.BridgeResult;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class TunnelCoordinator {
    private static volatile Bridge bridge;
    /**
     * Node id of the most recent startMinecraft call, and 0 before any call.
     */
    private static int lastNodeId;

    private TunnelCoordinator() {
    }

    public static void setBridge(Bridge running) {
        bridge = running;
    }

    public static void startMinecraft(int localPort, String worldPath, int nodeId, Consumer<BridgeResult> onSuccess, FailureCallback onFailure) {
        lastNodeId = nodeId;
        CompletableFuture.runAsync(() -> call(() -> bridge().open(worldPath, "tcp", localPort, nodeId), onSuccess, onFailure));
    }

    public static void stopMinecraft(String worldPath, Consumer<BridgeResult> onSuccess, FailureCallback onFailure) {
        CompletableFuture.runAsync(() -> call(() -> bridge().close(worldPath), onSuccess, onFailure));
    }

    public static void loadNodes(Consumer<List<BridgeNode>> onSuccess, FailureCallback onFailure) {
        CompletableFuture.runAsync(() -> call(() -> bridge().getNodes(), onSuccess, onFailure));
    }

    /**
     * The voice tunnel goes on the node of the last world tunnel.
     */
    public static void prepareVoice(File gameDirectory) {
        Properties config = new Properties();
        try (FileReader reader = new FileReader(new File(gameDirectory, "config/voicechat/voicechat-server.properties"))) {
            config.load(reader);
        } catch (IOException missing) {
        }
        // With no readable file the default port 24454 is used. A non-numeric port throws
        // NumberFormatException. Bridge failures reach the caller, since no callback is given.
        bridge().open("voice", "udp", Integer.parseInt(config.getProperty("port", "24454")), lastNodeId);
    }

    public static void stopVoiceAndWait(Consumer<BridgeResult> onSuccess, FailureCallback onFailure) {
        // Unlike stopMinecraft this blocks, so the close and its callback finish before it
        // returns.
        call(() -> bridge().close("voice"), onSuccess, onFailure);
    }

    /**
     * Reads the field once, so the null check and the returned bridge agree. With none registered,
     * each request fails with bridge_not_running, which call routes to onFailure.
     */
    private static Bridge bridge() {
        Bridge running = bridge;
        if (running == null) {
            throw new BridgeException("bridge_not_running", "UwUFrp is not running");
        }
        return running;
    }

    /**
     * Only BridgeException reaches onFailure. Any other runtime exception escapes, either to the
     * caller or into the future made by runAsync.
     */
    private static <T> void call(Supplier<T> request, Consumer<T> onSuccess, FailureCallback onFailure) {
        try {
            onSuccess.accept(request.get());
        } catch (BridgeException exception) {
            onFailure.onFailure(exception.getCode(), exception.getMessage(), exception);
        }
    }

    public interface FailureCallback {
        void onFailure(String code, String message, Throwable cause);
    }
}
