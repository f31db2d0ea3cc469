// Stand-in for Minecraft's net.minecraft.world.item.Items (ids are the field names).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft, every item here is a plain Item with the default stack size of 64 and common
 * rarity, and none is a BlockItem, so Item.byBlock finds none of them.
 */
public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42000_ = register("f_42000_", new Item(new Item.Properties()));
    public static final Item f_42109_ = register("f_42109_", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("f_42406_", new Item(new Item.Properties()));
    public static final Item f_42407_ = register("f_42407_", new Item(new Item.Properties()));
    public static final Item f_42408_ = register("f_42408_", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("f_42416_", new Item(new Item.Properties()));
    public static final Item f_42423_ = register("f_42423_", new Item(new Item.Properties()));
    public static final Item f_42427_ = register("f_42427_", new Item(new Item.Properties()));
    public static final Item f_42436_ = register("f_42436_", new Item(new Item.Properties()));
    public static final Item f_42462_ = register("f_42462_", new Item(new Item.Properties()));
    public static final Item f_42463_ = register("f_42463_", new Item(new Item.Properties()));
    public static final Item f_42468_ = register("f_42468_", new Item(new Item.Properties()));
    public static final Item f_42469_ = register("f_42469_", new Item(new Item.Properties()));
    public static final Item f_42470_ = register("f_42470_", new Item(new Item.Properties()));
    public static final Item f_42471_ = register("f_42471_", new Item(new Item.Properties()));
    public static final Item f_42516_ = register("f_42516_", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("f_42522_", new Item(new Item.Properties()));
    public static final Item f_42524_ = register("f_42524_", new Item(new Item.Properties()));
    public static final Item f_42572_ = register("f_42572_", new Item(new Item.Properties()));
    public static final Item f_42612_ = register("f_42612_", new Item(new Item.Properties()));
    public static final Item f_42615_ = register("f_42615_", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("f_42616_", new Item(new Item.Properties()));
    public static final Item f_42647_ = register("f_42647_", new Item(new Item.Properties()));
    public static final Item f_42677_ = register("f_42677_", new Item(new Item.Properties()));
    public static final Item f_42778_ = register("f_42778_", new Item(new Item.Properties()));

    private Items() {}

    private static Item register(String name, Item item) {
        Item.REGISTRY.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
