// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_START = 36;   // 36..39: feet, legs, chest, head
    public static final int OFFHAND = 40;

    public final Player player;
    public int selected;                         // hot-bar slot 0..8
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.f_41583_));

    public Inventory(Player player) {
        this.player = player;
    }

    // getContainerSize
    public int m_6643_() { return slots.size(); }

    // getItem
    public ItemStack m_8020_(int slot) { return slots.get(slot); }

    public void setItem(int slot, ItemStack stack) { slots.set(slot, stack == null ? ItemStack.f_41583_ : stack); }

    // The stack in the selected hot-bar slot (the main hand).
    public ItemStack getSelected() { return slots.get(selected); }

    // add: into the selected slot if empty, else the first empty main slot; false when full.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (slots.get(selected).m_41619_()) {
            slots.set(selected, stack);
            return true;
        }
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (slots.get(i).m_41619_()) {
                slots.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
