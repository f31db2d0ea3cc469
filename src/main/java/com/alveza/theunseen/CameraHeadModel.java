/*
 * Humanoid model for the camera-head entity: it keeps the parent's pose for each frame, then hides
 * one part and scales one rotation field on four other parts.
 */
package com.alveza.theunseen;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

public class CameraHeadModel extends HumanoidModel<CameraHeadEntity> {

    public CameraHeadModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(CameraHeadEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // These lines run after super, so they change the values the parent has just set; 0.5F
        // halves a value (0.6 becomes 0.3) and 0.8F cuts it by a fifth.
        this.f_102809_.f_104207_ = false;
        this.f_102811_.f_104203_ *= 0.5F;
        this.f_102812_.f_104203_ *= 0.5F;
        this.f_102813_.f_104203_ *= 0.8F;
        this.f_102814_.f_104203_ *= 0.8F;
    }
}
