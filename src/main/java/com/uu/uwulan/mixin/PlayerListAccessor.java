/*
 * Mixin accessor that lets code overwrite PlayerList's max-player count, with @Mutable allowing
 * writes to a final field.
 */
package com.uu.uwulan.mixin;

import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PlayerList.class)
public interface PlayerListAccessor {
    @Accessor
    @Mutable
    void setMaxPlayers(int maxPlayers);
}
