package com.alveza.theunseen;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DoppelgangerRenderer extends HumanoidMobRenderer<DoppelgangerEntity, HumanoidModel<DoppelgangerEntity>> {

    /**
     * Vanilla texture path, so the cutscene copy needs no skin file of its own in this mod.
     */
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation MONSTER = new ResourceLocation("theunseen", "textures/entity/doppelganger.png");

    public DoppelgangerRenderer(EntityRendererProvider.Context pContext) {
        // 0.5F is the shadow size. Lower = smaller/less intrusive.
        super(pContext, new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171162_)), 0.5F);

    }

    /**
     * The name is checked for presence before its text is read, and the match is exact and
     * case-sensitive, so any other name, or none, gets MONSTER.
     */
    @Override
    public ResourceLocation m_5478_(DoppelgangerEntity pEntity) {
        // The cutscene copy is named "SteveCutscene" and wears the Steve skin
        if (pEntity.m_8077_() && pEntity.m_7770_().getString().equals("SteveCutscene")) {
            return STEVE;
        }
        // Default to the creepy monster skin
        return MONSTER;
    }
}
