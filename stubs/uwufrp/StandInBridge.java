// Stand-in for the UwUFrp client, a sign-in service that opens tunnels; signed out with no nodes.
package uwufrp;

import com.uu.uwulan.bridge.Bridge;
import com.uu.uwulan.bridge.BridgeException;
import com.uu.uwulan.bridge.BridgeNode;
import com.uu.uwulan.bridge.BridgeResult;
import com.uu.uwulan.core.TunnelCoordinator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInBridge implements Bridge {
    public final Map<String, String> tunnels = new ConcurrentHashMap<>();
    private final List<BridgeNode> nodes;

    public StandInBridge(List<BridgeNode> nodes) { this.nodes = nodes; TunnelCoordinator.setBridge(this); }

    public List<BridgeNode> getNodes() {
        if (nodes.isEmpty()) throw new BridgeException("not_logged_in", "Sign in to UwUFrp");
        return nodes;
    }

    public BridgeResult open(String key, String protocol, int localPort, int nodeId) {
        BridgeNode node = getNodes().stream().filter(n -> n.getId() == nodeId).findFirst()
                .orElseThrow(() -> new BridgeException("node_not_found", "No node " + nodeId));
        String address = node.getRegion().isEmpty() ? "" : node.getRegion() + ".example:" + localPort;
        return new BridgeResult(address, address.equals(tunnels.put(key, address)));
    }

    public BridgeResult close(String key) { getNodes(); return new BridgeResult(tunnels.remove(key), false); }
}
