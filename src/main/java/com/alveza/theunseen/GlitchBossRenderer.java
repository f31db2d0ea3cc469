/*
 * Draws GlitchBossEntity with a GlitchBossModel built from the ModelLayers.f_171223_ layer, one
 * fixed texture and a 0.7F shadow, stretching the pose stack before the parent applies its own
 * scaling.
 */
package com.alveza.theunseen;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GlitchBossRenderer extends MobRenderer<GlitchBossEntity, GlitchBossModel> {

    private static final ResourceLocation BOSS_LOCATION = new ResourceLocation("theunseen", "textures/entity/boss.png");

    public GlitchBossRenderer(EntityRendererProvider.Context context) {
        super(context, new GlitchBossModel(context.m_174023_(ModelLayers.f_171223_)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(GlitchBossEntity entity) {
        return BOSS_LOCATION;
    }

    @Override
    protected void m_7546_(GlitchBossEntity entity, PoseStack poseStack, float partialTickTime) {
        // Make him taller than he is wide
        poseStack.m_85841_(1.2F, 1.3F, 1.2F);
        // The scale is applied before super, so any scale the parent applies multiplies on top of
        // it. With 1.3 on y against 1.2 on x and z, he ends up about 8% taller relative to his
        // width.
        super.m_7546_(entity, poseStack, partialTickTime);
    }
}
