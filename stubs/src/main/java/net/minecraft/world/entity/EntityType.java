// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Wolf> f_20499_ = new EntityType<>(Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F, 10, "wolf");
    public static final EntityType<Painting> f_20506_ = new EntityType<>(Painting::new, MobCategory.MISC, 0.5F, 0.5F, 10, "painting");
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>(ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, 10, "armor_stand");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 6, "item");
    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, 32, "player");

    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width;
    public final float height;
    public final int trackingRange;
    public final String name;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int trackingRange, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.name = name;
    }

    // create: a new entity of this type in the level (not yet added to it).
    public T m_20615_(Level level) {
        // No feature-flag check here; the game's create also gives null when the type's features
        // are disabled in the level.
        return factory == null ? null : factory.create(this, level);
    }

    @Override
    public String toString() {
        return "EntityType[" + name + "]";
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // clientTrackingRange
        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        // build
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, trackingRange, id);
        }
    }
}
