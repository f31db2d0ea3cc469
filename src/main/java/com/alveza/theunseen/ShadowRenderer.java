package com.alveza.theunseen;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowRenderer extends HumanoidMobRenderer<ShadowEntity, ShadowModel> {
    private static final ResourceLocation SHADOW_LOCATION = new ResourceLocation("theunseen", "textures/entity/shadow.png");
    private static final ResourceLocation BOSS_LOCATION = new ResourceLocation("theunseen", "textures/entity/boss.png");
    private static final ResourceLocation GHOST_LOCATION = new ResourceLocation("theunseen", "textures/entity/ghost.png");

    public ShadowRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowModel(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        this.m_115326_(new ShadowEyesLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(ShadowEntity entity) {
        if (entity.getPersistentData().m_128471_("isFinalBoss")) return BOSS_LOCATION;
        if (entity.getPersistentData().m_128471_("isGhost")) return GHOST_LOCATION;
        return SHADOW_LOCATION;
    }

    @Override
    protected void m_7546_(ShadowEntity entity, PoseStack poseStack, float partialTickTime) {
        if (entity.getPersistentData().m_128471_("isFinalBoss")) {
            poseStack.m_85841_(2.2F, 2.2F, 2.2F); // Giant size
        } else if (entity.getPersistentData().m_128471_("isGhost")) {
            poseStack.m_85841_(1.0F, 1.0F, 1.0F); // Regular player size
        } else {
            // Only the plain shadow is stretched. The boss grows uniformly, and a scale of 1.0
            // leaves the ghost at model size.
            poseStack.m_85841_(0.65F, 1.45F, 0.65F); // Scale x/z reduced for thinner body, y increased for taller
        }
    }
}
