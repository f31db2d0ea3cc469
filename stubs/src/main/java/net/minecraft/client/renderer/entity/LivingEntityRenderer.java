// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    public final float shadowRadius;
    // What the last render used, for the host and tests.
    public ResourceLocation lastTexture;
    public float[] lastScale;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public M getModel() { return model; }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTickTime) { }

    private static double horizontalSpeedSqr(LivingEntity e) {
        var d = e.m_20184_();
        return d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_;
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        m_7546_(entity, poseStack, partialTick);
        lastScale = poseStack.scale();
        float age = entity.f_19797_ + partialTick;
        float headPitch = entity.m_146909_();
        // Swing is age times 0.6, and the amount is 0.5 if horizontal speed squared tops 1.0E-4,
        // else 0; the game reads both from the walk animation, and head yaw here is always 0.
        float limbSwing = age * 0.6F;
        float limbSwingAmount = horizontalSpeedSqr(entity) > 1.0E-4 ? 0.5F : 0.0F;
        model.m_6973_(entity, limbSwing, limbSwingAmount, age, 0.0F, headPitch);
        lastTexture = m_5478_(entity);
        // Always no overlay, so hurt entities are not tinted as in the game.
        model.m_7695_(poseStack, buffers.m_6299_(RenderType.entityCutoutNoCull(lastTexture)), packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick, age, 0.0F, headPitch);
        }
        poseStack.popPose();
    }
}
