// Stand-in for the game's world folder names; f_78182_ is the world's root.
package net.minecraft.world.level.storage;

public record LevelResource(String path) {
    public static final LevelResource f_78182_ = new LevelResource(".");
}
