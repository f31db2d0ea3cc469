// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor.
package net.minecraft.network.syncher;

/**
 * No equals is defined here, so two accessors with the same id are not equal, unlike the game's
 * accessor, which compares ids.
 */
public class EntityDataAccessor<T> {
    public final int id;
    public final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }
}
