// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (ids are the field names).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_11689_ = holder("f_11689_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11737_ = of("f_11737_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11747_ = of("f_11747_");
    public static final SoundEvent f_11749_ = of("f_11749_");
    public static final SoundEvent f_11837_ = of("f_11837_");
    public static final SoundEvent f_11838_ = of("f_11838_");
    public static final SoundEvent f_11850_ = of("f_11850_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_11900_ = of("f_11900_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_11937_ = of("f_11937_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_11993_ = of("f_11993_");
    public static final SoundEvent f_12018_ = of("f_12018_");
    public static final SoundEvent f_12031_ = of("f_12031_");
    public static final SoundEvent f_12055_ = of("f_12055_");
    public static final SoundEvent f_12056_ = of("f_12056_");
    public static final SoundEvent f_12084_ = of("f_12084_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final Holder.Reference<SoundEvent> f_12209_ = holder("f_12209_");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("f_12211_");
    public static final Holder.Reference<SoundEvent> f_12214_ = holder("f_12214_");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("f_12216_");
    public static final SoundEvent f_12228_ = of("f_12228_");
    public static final SoundEvent f_12274_ = of("f_12274_");
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12286_ = of("f_12286_");
    public static final SoundEvent f_12287_ = of("f_12287_");
    public static final SoundEvent f_12320_ = of("f_12320_");
    public static final SoundEvent f_12323_ = of("f_12323_");
    public static final SoundEvent f_12376_ = of("f_12376_");
    public static final SoundEvent f_12442_ = of("f_12442_");
    public static final SoundEvent f_12446_ = of("f_12446_");
    public static final SoundEvent f_12447_ = of("f_12447_");
    public static final SoundEvent f_12450_ = of("f_12450_");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("f_12490_");
    public static final SoundEvent f_12496_ = of("f_12496_");
    public static final SoundEvent f_12513_ = of("f_12513_");
    public static final SoundEvent f_12554_ = of("f_12554_");
    public static final SoundEvent f_12556_ = of("f_12556_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12598_ = of("f_12598_");
    public static final SoundEvent f_12626_ = of("f_12626_");
    public static final SoundEvent f_12627_ = of("f_12627_");
    public static final SoundEvent f_12630_ = of("f_12630_");
    public static final SoundEvent f_12634_ = of("f_12634_");
    public static final SoundEvent f_12635_ = of("f_12635_");
    public static final SoundEvent f_215753_ = of("f_215753_");
    public static final SoundEvent f_215762_ = of("f_215762_");
    public static final SoundEvent f_215769_ = of("f_215769_");
    public static final SoundEvent f_215770_ = of("f_215770_");
    public static final SoundEvent f_215771_ = of("f_215771_");
    public static final SoundEvent f_215773_ = of("f_215773_");
    public static final SoundEvent f_271319_ = of("f_271319_");

    private SoundEvents() {}

    /**
     * Each id here is the field's own name in the minecraft namespace, unlike the game, whose
     * sound events carry their real sound names, so no id matches the game's.
     */
    private static SoundEvent of(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.<SoundEvent>key("sound_event"), id), SoundEvent.m_262824_(id));
    }
}
