/*
 * An extra render layer for the camera head that redraws its model with an eye texture chosen each
 * frame from the entity's synced red-light flag: red while the light is red, green otherwise.
 */
package com.alveza.theunseen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class CameraHeadEyesLayer extends RenderLayer<CameraHeadEntity, CameraHeadModel> {
    /**
     * Both render types are built once and shared by every camera head; only the texture differs.
     */
    private static final RenderType GREEN_EYES = RenderType.m_110488_(new ResourceLocation("theunseen", "textures/entity/camera_eyes_green.png"));
    private static final RenderType RED_EYES = RenderType.m_110488_(new ResourceLocation("theunseen", "textures/entity/camera_eyes_red.png"));

    public CameraHeadEyesLayer(RenderLayerParent<CameraHeadEntity, CameraHeadModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, CameraHeadEntity entity, float limbSwing,
                       float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        RenderType renderType = entity.isRedLight() ? RED_EYES : GREEN_EYES;
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
        // Draws the parent model again into the chosen buffer with fixed light and overlay values
        // in place of packedLight, and with all four colour factors at 1.0 so the texture is not
        // tinted.
        this.m_117386_().m_7695_(poseStack, vertexConsumer, 15728640, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
