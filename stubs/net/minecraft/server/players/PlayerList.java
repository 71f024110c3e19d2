// Stand-in for the game's player list: the player cap that PlayerListAccessor sets, and who is online.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    protected final int maxPlayers = 8;
    public final Map<UUID, ServerPlayer> online = new HashMap<>();

    public ServerPlayer m_11259_(UUID id) { return online.get(id); }
}
