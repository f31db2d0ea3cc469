/*
 * Serves as the mod's entry point, and its constructor does all the wiring. It attaches the block,
 * entity, item, sound, creative-tab and painting registers to the mod event bus and adds three
 * listeners to that bus. It then registers network packets and puts this instance and two handler
 * objects on the global Forge bus. The mod bus later calls the listeners for common setup, entity
 * attribute creation and creative-tab filling.
 */
package com.alveza.theunseen;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TheUnseenMod.MODID)
public class TheUnseenMod {
    public static final String MODID = "theunseen";
    private static final Logger LOGGER = LogUtils.getLogger();

    public TheUnseenMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The registers are attached before any listener is added; the later listeners read
        // entries from them with get().
        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModPaintings.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::entityAttributeCreation);
        modEventBus.addListener(this::addCreative);

        // IMPORTANT: Register Networking Packets
        PacketHandler.register();
        
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new SpookyEvents());
        MinecraftForge.EVENT_BUS.register(new CameraCutsceneManager());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("The Unseen is watching...");
        // MetaDataManager.init runs during common setup, after the constructor has finished all
        // registration.
        MetaDataManager.init();
    }

    /**
     * Supplies an attribute set for each of the five entity types put here. Four come from their
     * classes' factories; the doppelganger's set is built inline from the Monster base with four
     * attribute values overridden.
     */
    private void entityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.SHADOW.get(), ShadowEntity.m_34328_().m_22265_());
        event.put(ModEntities.STALKER.get(), StalkerEntity.createAttributes().m_22265_());
        event.put(ModEntities.CAMERA_HEAD.get(), CameraHeadEntity.createAttributes().m_22265_());
        event.put(ModEntities.GLITCH_BOSS.get(), GlitchBossEntity.createAttributes().m_22265_());
        event.put(ModEntities.DOPPELGANGER.get(), Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22279_, 0.23f)
            .m_22268_(Attributes.f_22281_, 3.0)
            .m_22268_(Attributes.f_22282_, 2.0)
            .m_22265_());
    }

    /**
     * The event arrives once per tab and each branch checks a different key, so each item listed
     * is added to exactly one tab.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModItems.SHADOW_SPAWN_EGG);
            event.accept(ModItems.STALKER_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.accept(ModItems.SERVER_RACK);
            event.accept(ModItems.CORRUPTED_DRIVE);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.ALPHA_FRAGMENT);
            event.accept(ModItems.BETA_FRAGMENT);
            event.accept(ModItems.GAMMA_FRAGMENT);
        }
    }
}
