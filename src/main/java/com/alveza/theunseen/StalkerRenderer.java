/*
 * Draws the stalker with StalkerModel through a humanoid renderer, always using one fixed texture
 * and stretching the model after the parent's scaling step.
 */
package com.alveza.theunseen;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StalkerRenderer extends HumanoidMobRenderer<StalkerEntity, StalkerModel> {
    private static final ResourceLocation STALKER_TEXTURE = new ResourceLocation("theunseen", "textures/entity/stalker.png");

    public StalkerRenderer(EntityRendererProvider.Context pContext) {
        // The model is built from the layer fetched from the context; 0.5F is passed to the parent
        // unchanged.
        super(pContext, new StalkerModel(pContext.m_174023_(ModelLayers.f_171223_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(StalkerEntity entity) {
        return STALKER_TEXTURE;
    }

    // Deixa o modelo mais magro e alto
    @Override
    protected void m_7546_(StalkerEntity entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        // Applied after super, so it multiplies any scale the parent already set; with a parent
        // scale of 1 the result is 0.9 by 1.25 by 0.9.
        poseStack.m_85841_(0.9F, 1.25F, 0.9F); // Fica mais alto e estreito
    }
}
