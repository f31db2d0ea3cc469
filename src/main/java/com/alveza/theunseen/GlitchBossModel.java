package com.alveza.theunseen;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

public class GlitchBossModel extends HumanoidModel<GlitchBossEntity> {
    public GlitchBossModel(ModelPart pRoot) {
        super(pRoot);
    }

    @Override
    public void m_6973_(GlitchBossEntity pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // The parent sets the walk and look angles first, and the head twitch below adds onto them
        // with +=, so moving this call after the twitch would erase it.
        super.m_6973_(pEntity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);

        // 1. THE BASELINE TWITCH
        // We use high-frequency noise (sin(ageInTicks * 1.8F)) to make the head jitter.
        // This jitter happens regardless of whether he is standing still or moving.
        float twitchSpeed = 1.8F;
        float twitchAmount = 0.20F; // The strength of the glitchy "shiver"

        // Up to ±0.20 rad per axis. The cos term runs 1.3 times faster, so the two axes drift out
        // of step.
        this.f_102808_.f_104203_ += (float) Math.sin(pAgeInTicks * twitchSpeed) * twitchAmount;
        this.f_102808_.f_104204_ += (float) Math.cos(pAgeInTicks * twitchSpeed * 1.3F) * twitchAmount;

        // 2. FINALE AGGRESSION (Only during the Tree burn)
        if (SpookyEvents.sourceTreeCorrupted && SpookyEvents.sourceEventTimer <= 200 && SpookyEvents.sourceEventTimer >= 5) {

            // Lock arms forward
            this.f_102811_.f_104203_ = -2.2F;
            this.f_102812_.f_104203_ = -2.2F;

            // Slow mirrored sway
            this.f_102811_.f_104205_ = (float)Math.sin(pAgeInTicks * 0.15F) * 0.08F;
            // Plain = replaces the parent's arm swing for timer values 5 to 200 inclusive. The two
            // sways are equal and opposite, ±0.08 rad.
            this.f_102812_.f_104205_ = -(float)Math.sin(pAgeInTicks * 0.15F) * 0.08F;
        }
    }
}
