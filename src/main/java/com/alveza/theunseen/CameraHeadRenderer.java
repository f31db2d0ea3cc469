/*
 * Renders the camera-head entity with the humanoid mob renderer, using a CameraHeadModel built
 * from a vanilla model layer, one fixed texture and an added CameraHeadEyesLayer.
 */
package com.alveza.theunseen;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CameraHeadRenderer extends HumanoidMobRenderer<CameraHeadEntity, CameraHeadModel> {

    private static final ResourceLocation CAMERA_TEXTURE = new ResourceLocation("theunseen", "textures/entity/camera_head.png");

    public CameraHeadRenderer(EntityRendererProvider.Context context) {
        // The 0.5F passed to the parent is the shadow radius taken by HumanoidMobRenderer's
        // constructor.
        super(context, new CameraHeadModel(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
        this.m_115326_(new CameraHeadEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(CameraHeadEntity entity) {
        // Every instance gets this texture, whatever its state.
        return CAMERA_TEXTURE;
    }
}
