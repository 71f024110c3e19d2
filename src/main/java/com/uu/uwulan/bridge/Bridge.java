package com.uu.uwulan.bridge;

import java.util.List;

/**
 * The running UwUFrp client, handed to TunnelCoordinator.setBridge.
 */
public interface Bridge {
    List<BridgeNode> getNodes();

    /**
     * The coordinator passes the world path or "voice" as key, with "tcp" or "udp" as protocol.
     */
    BridgeResult open(String key, String protocol, int localPort, int nodeId);

    BridgeResult close(String key);
}
