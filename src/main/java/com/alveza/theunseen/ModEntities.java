/*
 * Declares five mob entity types in a deferred register under the theunseen namespace, each built
 * from its class constructor in the MONSTER category. The builders sit inside suppliers, so the
 * types are created only once ENTITIES is attached to the mod event bus and the entity registry
 * fires; before that, get() on these fields cannot return a type. The spawn eggs in ModItems refer
 * to SHADOW, STALKER and CAMERA_HEAD.
 */
package com.alveza.theunseen;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "theunseen");

    /**
     * SHADOW, STALKER and CAMERA_HEAD use the same builder values, but each entry writes them out
     * separately, so each must be edited on its own. Each entry also passes its registry name
     * again as the final string.
     */
    public static final RegistryObject<EntityType<ShadowEntity>> SHADOW = ENTITIES.register("shadow",
            () -> EntityType.Builder.m_20704_(ShadowEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("shadow"));

    public static final RegistryObject<EntityType<StalkerEntity>> STALKER = ENTITIES.register("stalker",
            () -> EntityType.Builder.m_20704_(StalkerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("stalker"));

    public static final RegistryObject<EntityType<CameraHeadEntity>> CAMERA_HEAD = ENTITIES.register("camera_head",
            () -> EntityType.Builder.m_20704_(CameraHeadEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("camera_head"));
    // Boss Fight Entities
    public static final RegistryObject<EntityType<GlitchBossEntity>> GLITCH_BOSS = ENTITIES.register("glitch_boss",
            () -> EntityType.Builder.m_20704_(GlitchBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.5F, 4.0F)
                    .m_20702_(16)
                    .m_20712_("glitch_boss"));

    public static final RegistryObject<EntityType<DoppelgangerEntity>> DOPPELGANGER = ENTITIES.register("doppelganger",
            () -> EntityType.Builder.m_20704_(DoppelgangerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(32)
                    .m_20712_("doppelganger"));
}
