/*
 * Adds a second pass over the parent model with one render type built from the eyes texture and
 * shared by all instances; the flag check runs per entity each time the layer renders.
 */
package com.alveza.theunseen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the eyes texture on top of the model only for the plain shadow; boss and ghost entities
 * skip it.
 */
public class ShadowEyesLayer<T extends ShadowEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("theunseen", "textures/entity/shadow_eyes.png"));

    public ShadowEyesLayer(RenderLayerParent<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.getPersistentData().m_128471_("isFinalBoss") && !entity.getPersistentData().m_128471_("isGhost")) {
            VertexConsumer vertexConsumer = buffer.m_6299_(EYES);
            // A constant is passed where packedLight would go, so the layer's brightness does not
            // follow the entity's light level; all four color values are 1.0, leaving the texture
            // untinted.
            this.m_117386_().m_7695_(poseStack, vertexConsumer, 15728640, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
