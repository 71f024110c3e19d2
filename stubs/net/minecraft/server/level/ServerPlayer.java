// Stand-in for the game's player: prints each chat message and queues it to be waited on.
package net.minecraft.server.level;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
    public final BlockingQueue<Component> chat = new LinkedBlockingQueue<>();

    public void m_213846_(Component message) { System.out.println("[chat] " + message); chat.add(message); }
}
