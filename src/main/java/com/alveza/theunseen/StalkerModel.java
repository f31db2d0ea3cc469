package com.alveza.theunseen;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class StalkerModel extends HumanoidModel<StalkerEntity> {

    // Modelo humanoide padrão do Minecraft
    public StalkerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(StalkerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Se estiver agressivo (isAggro), o corpo inclina e os bracos ficam levantados apontando para a frente
        if (entity.isAggro()) {
            // The body tilt is set as a fixed value, but the head is offset from whatever the
            // super call left.
            this.f_102810_.f_104203_ = 0.5F;
            this.f_102808_.f_104203_ -= 0.5F;

            // Movimento agitado dos bracos
            float shake = Mth.m_14031_(ageInTicks * 1.5F) * 0.1F;
            // Both arms sit at -1.0. The shake is added to one and subtracted from the other, so
            // they move in opposite directions.
            this.f_102811_.f_104203_ = -1.5F + shake + 0.5f;
            this.f_102812_.f_104203_ = -1.5F - shake + 0.5f;
        } else {
            // Postura relaxada quando calmo
            this.f_102808_.f_104203_ = 0.2F;
            this.f_102811_.f_104203_ = 0.1F;
            this.f_102812_.f_104203_ = 0.1F;
            this.f_102810_.f_104203_ = 0.1F;
        }
    }
}
