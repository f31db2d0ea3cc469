/*
 * An item that spawns a Painting of one fixed variant, kept as a RegistryObject and looked up by
 * key in the level's registry on each use. m_6225_ refuses with FAIL when m_5595_ rejects the
 * player. Only where level.f_46443_ is false does it build the Painting at blockpos1, check
 * m_7088_, call m_7084_, pass it to m_7967_ and take one item unless the player's f_35937_ is set.
 */
package com.alveza.theunseen;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HangingEntityItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

public class CustomPaintingItem extends HangingEntityItem {
    private final RegistryObject<PaintingVariant> variant;

    public CustomPaintingItem(RegistryObject<PaintingVariant> variant, Item.Properties properties) {
        super(EntityType.f_20506_, properties);
        this.variant = variant;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        BlockPos blockpos = pContext.m_8083_();
        Direction direction = pContext.m_43719_();
        BlockPos blockpos1 = blockpos.m_121945_(direction);
        Player player = pContext.m_43723_();
        ItemStack itemstack = pContext.m_43722_();

        // A null player skips the m_5595_ check, so use without a player is never refused here.
        if (player != null && !this.m_5595_(player, direction, itemstack, blockpos1)) {
            return InteractionResult.FAIL;
        } else {
            Level level = pContext.m_43725_();
            if (!level.f_46443_) {
                Optional<Holder.Reference<PaintingVariant>> optHolder = level.m_9598_().m_175515_(Registries.f_256836_)
                        .m_203636_(variant.getKey());
                
                // If the key is not found or m_7088_ rejects the painting, nothing is spawned and
                // no item is taken.
                if (optHolder.isPresent()) {
                    Painting painting = new Painting(level, blockpos1, direction, optHolder.get());
                    if (painting.m_7088_()) {
                        painting.m_7084_();
                        level.m_7967_(painting);
                        // A null player also counts as not having f_35937_, so the stack still
                        // shrinks by one.
                        if (player == null || !player.m_150110_().f_35937_) {
                            itemstack.m_41774_(1);
                        }
                        return InteractionResult.SUCCESS;
                    }
                }
            }
            // Reached where f_46443_ is true or after a failed lookup or m_7088_ check; the result
            // depends only on f_46443_.
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }
}
