/*
 * Poses the shadow's humanoid model each frame. The parent pose is set first, then parts are
 * re-angled from pAgeInTicks and three inputs: the isFrozen and isFinalBoss persistent flags and a
 * movement check. Later blocks overwrite earlier ones. Each value this method changes on f_102808_
 * is also written to f_102809_, so the two stay equal.
 */
package com.alveza.theunseen;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class ShadowModel extends HumanoidModel<ShadowEntity> {

    public ShadowModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(ShadowEntity pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        super.m_6973_(pEntity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);

        boolean isFrozen = pEntity.getPersistentData().m_128471_("isFrozen");
        // With isFrozen both factors are 0. This zeroes the f_104205_ terms of f_102811_ and
        // f_102812_ and keeps the m_14031_ argument for f_102808_ at 0, so those parts hold still.
        float twitchSpeed = isFrozen ? 0.0F : 1.8F;
        float twitchAmount = isFrozen ? 0.0F : 0.15F;

        this.f_102808_.f_104205_ = 0.45F + Mth.m_14031_(pAgeInTicks * twitchSpeed) * 0.08F;
        this.f_102809_.f_104205_ = this.f_102808_.f_104205_;

        this.f_102811_.f_104203_ = isFrozen ? -0.1F : Mth.m_14031_(pAgeInTicks * 0.4F) * 0.1F - 0.1F;
        this.f_102812_.f_104203_ = isFrozen ? -0.1F : Mth.m_14031_(pAgeInTicks * 0.5F) * 0.1F - 0.1F;

        this.f_102811_.f_104205_ = Mth.m_14031_(pAgeInTicks * twitchSpeed * 1.1F) * twitchAmount;
        this.f_102812_.f_104205_ = -Mth.m_14031_(pAgeInTicks * twitchSpeed * 0.9F) * twitchAmount;

        // These offsets are subtracted from the values just set instead of replacing them, and
        // they never run when frozen.
        if (!isFrozen && (pEntity.m_5912_() || pLimbSwingAmount > 0.1F)) {
            this.f_102811_.f_104203_ -= Mth.m_14031_(pAgeInTicks * 2.5F) * 0.6F + 1.2F;
            this.f_102812_.f_104203_ -= Mth.m_14031_(pAgeInTicks * 2.7F) * 0.6F + 1.2F;

            this.f_102808_.f_104203_ += Mth.m_14031_(pAgeInTicks * 4.0F) * 0.3F;
            this.f_102808_.f_104204_ += Mth.m_14031_(pAgeInTicks * 4.5F) * 0.3F;

            this.f_102809_.f_104203_ = this.f_102808_.f_104203_;
            this.f_102809_.f_104204_ = this.f_102808_.f_104204_;
        }

        // Checked last, so it wins over isFrozen and the moving pose for every value it sets. It
        // does not reset f_104203_ or f_104204_ of f_102808_.
        if (pEntity.getPersistentData().m_128471_("isFinalBoss")) {
            // Raised arms and a slow floating bob
            this.f_102811_.f_104203_ = -2.0F;
            this.f_102812_.f_104203_ = -2.0F;
            this.f_102811_.f_104205_ = 0.2F;
            this.f_102812_.f_104205_ = -0.2F;

            this.f_102808_.f_104205_ = 0.0F;
            this.f_102809_.f_104205_ = 0.0F;

            // f_102808_, f_102809_ and f_102810_ take this value, and f_102811_ and f_102812_ take
            // it plus 2.0, so all five shift together.
            this.f_102810_.f_104201_ = Mth.m_14031_(pAgeInTicks * 0.1F) * 2.0F;
            this.f_102808_.f_104201_ = this.f_102810_.f_104201_;
            this.f_102809_.f_104201_ = this.f_102810_.f_104201_;
            this.f_102811_.f_104201_ = this.f_102810_.f_104201_ + 2.0F;
            this.f_102812_.f_104201_ = this.f_102810_.f_104201_ + 2.0F;
        }
    }
}
