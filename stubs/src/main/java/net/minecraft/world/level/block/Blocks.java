// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (ids are the field names; kinds from how the mod uses them).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers one block per field under the minecraft namespace as the class loads, using the field
 * name as the path, and puts four blocks into one tag by hand.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()) {
        @Override public boolean isAir() { return true; }
    });
    public static final Block f_49990_ = register("f_49990_", new Block(props().m_60910_()));
    public static final Block f_49992_ = register("f_49992_", new Block(props()));
    public static final Block f_49994_ = register("f_49994_", new Block(props()));
    public static final Block f_49999_ = register("f_49999_", new Block(props()));
    public static final Block f_50000_ = register("f_50000_", new Block(props()));
    public static final Block f_50005_ = register("f_50005_", new Block(props()));
    public static final Block f_50010_ = register("f_50010_", new Block(props()));
    public static final Block f_50018_ = register("f_50018_", new Block(props()));
    public static final Block f_50028_ = register("f_50028_", new BedBlock(props().m_60955_()));
    public static final Block f_50033_ = register("f_50033_", new Block(props()));
    public static final Block f_50036_ = register("f_50036_", new Block(props()));
    public static final Block f_50041_ = register("f_50041_", new Block(props()));
    public static final Block f_50050_ = register("f_50050_", new LeavesBlock(props().m_60955_()));
    public static final Block f_50058_ = register("f_50058_", new Block(props().m_60955_()));
    public static final Block f_50060_ = register("f_50060_", new Block(props()));
    public static final Block f_50069_ = register("f_50069_", new Block(props()));
    public static final Block f_50074_ = register("f_50074_", new Block(props()));
    public static final Block f_50075_ = register("f_50075_", new Block(props()));
    public static final Block f_50078_ = register("f_50078_", new Block(props()));
    public static final Block f_50079_ = register("f_50079_", new Block(props()));
    public static final Block f_50080_ = register("f_50080_", new Block(props()));
    public static final Block f_50081_ = register("f_50081_", new Block(props().m_60955_()));
    public static final Block f_50082_ = register("f_50082_", new Block(props().m_60955_()));
    public static final Block f_50083_ = register("f_50083_", new Block(props()));
    public static final Block f_50086_ = register("f_50086_", new StairBlock(props()));
    public static final Block f_50087_ = register("f_50087_", new ChestBlock(props()));
    public static final Block f_50088_ = register("f_50088_", new Block(props()));
    public static final Block f_50090_ = register("f_50090_", new Block(props()));
    public static final Block f_50091_ = register("f_50091_", new Block(props()));
    public static final Block f_50092_ = register("f_50092_", new CropBlock(props().m_60955_()));
    public static final Block f_50093_ = register("f_50093_", new FarmBlock(props()));
    public static final Block f_50094_ = register("f_50094_", new Block(props()));
    public static final Block f_50101_ = register("f_50101_", new Block(props()));
    public static final Block f_50102_ = register("f_50102_", new Block(props()));
    public static final Block f_50108_ = register("f_50108_", new Block(props()));
    public static final Block f_50112_ = register("f_50112_", new Block(props()));
    public static final Block f_50120_ = register("f_50120_", new Block(props()));
    public static final Block f_50121_ = register("f_50121_", new Block(props()));
    public static final Block f_50123_ = register("f_50123_", new RedstoneWallTorchBlock(props().m_60955_()));
    public static final Block f_50132_ = register("f_50132_", new Block(props().m_60955_()));
    public static final Block f_50133_ = register("f_50133_", new Block(props()));
    public static final Block f_50134_ = register("f_50134_", new Block(props()));
    public static final Block f_50135_ = register("f_50135_", new Block(props()));
    public static final Block f_50141_ = register("f_50141_", new Block(props()));
    public static final Block f_50144_ = register("f_50144_", new CarvedPumpkinBlock(props()));
    public static final Block f_50148_ = register("f_50148_", new Block(props()));
    public static final Block f_50154_ = register("f_50154_", new DoorBlock(props().m_60955_()));
    public static final Block f_50155_ = register("f_50155_", new LadderBlock(props().m_60955_()));
    public static final Block f_50164_ = register("f_50164_", new Block(props()));
    public static final Block f_50174_ = register("f_50174_", new Block(props()));
    public static final Block f_50183_ = register("f_50183_", new Block(props().m_60955_()));
    public static final Block f_50184_ = register("f_50184_", new Block(props().m_60955_()));
    public static final Block f_50185_ = register("f_50185_", new Block(props().m_60955_()));
    public static final Block f_50194_ = register("f_50194_", new StairBlock(props()));
    public static final Block f_50204_ = register("f_50204_", new Block(props()));
    public static final Block f_50209_ = register("f_50209_", new Block(props()));
    public static final Block f_50211_ = register("f_50211_", new Block(props()));
    public static final Block f_50213_ = register("f_50213_", new Block(props()));
    public static final Block f_50214_ = register("f_50214_", new Block(props()));
    public static final Block f_50221_ = register("f_50221_", new Block(props()));
    public static final Block f_50222_ = register("f_50222_", new Block(props()));
    public static final Block f_50223_ = register("f_50223_", new Block(props()));
    public static final Block f_50224_ = register("f_50224_", new Block(props()));
    public static final Block f_50225_ = register("f_50225_", new Block(props()));
    public static final Block f_50256_ = register("f_50256_", new Block(props()));
    public static final Block f_50257_ = register("f_50257_", new Block(props()));
    public static final Block f_50261_ = register("f_50261_", new Block(props()));
    public static final Block f_50268_ = register("f_50268_", new Block(props()));
    public static final Block f_50269_ = register("f_50269_", new StairBlock(props()));
    public static final Block f_50274_ = register("f_50274_", new Block(props()));
    public static final Block f_50275_ = register("f_50275_", new Block(props()));
    public static final Block f_50282_ = register("f_50282_", new Block(props()));
    public static final Block f_50283_ = register("f_50283_", new Block(props()));
    public static final Block f_50291_ = register("f_50291_", new Block(props()));
    public static final Block f_50310_ = register("f_50310_", new Block(props()));
    public static final Block f_50325_ = register("f_50325_", new Block(props()));
    public static final Block f_50330_ = register("f_50330_", new Block(props()));
    public static final Block f_50335_ = register("f_50335_", new Block(props()));
    public static final Block f_50355_ = register("f_50355_", new Block(props()));
    public static final Block f_50373_ = register("f_50373_", new StairBlock(props()));
    public static final Block f_50386_ = register("f_50386_", new Block(props()));
    public static final Block f_50387_ = register("f_50387_", new Block(props()));
    public static final Block f_50398_ = register("f_50398_", new SlabBlock(props()));
    public static final Block f_50399_ = register("f_50399_", new SlabBlock(props()));
    public static final Block f_50403_ = register("f_50403_", new SlabBlock(props()));
    public static final Block f_50409_ = register("f_50409_", new Block(props()));
    public static final Block f_50411_ = register("f_50411_", new SlabBlock(props()));
    public static final Block f_50413_ = register("f_50413_", new Block(props()));
    public static final Block f_50440_ = register("f_50440_", new Block(props()));
    public static final Block f_50450_ = register("f_50450_", new Block(props()));
    public static final Block f_50451_ = register("f_50451_", new Block(props()));
    public static final Block f_50471_ = register("f_50471_", new Block(props()));
    public static final Block f_50472_ = register("f_50472_", new Block(props()));
    public static final Block f_50479_ = register("f_50479_", new Block(props().m_60955_()));
    public static final Block f_50483_ = register("f_50483_", new Block(props().m_60955_()));
    public static final Block f_50493_ = register("f_50493_", new Block(props()));
    public static final Block f_50494_ = register("f_50494_", new Block(props()));
    public static final Block f_50497_ = register("f_50497_", new Block(props()));
    public static final Block f_50505_ = register("f_50505_", new Block(props()));
    public static final Block f_50528_ = register("f_50528_", new Block(props()));
    public static final Block f_50546_ = register("f_50546_", new Block(props()));
    public static final Block f_50618_ = register("f_50618_", new Block(props()));
    public static final Block f_50623_ = register("f_50623_", new Block(props()));
    public static final Block f_50624_ = register("f_50624_", new LecternBlock(props()));
    public static final Block f_50652_ = register("f_50652_", new Block(props()));
    public static final Block f_50679_ = register("f_50679_", new Block(props()));
    public static final Block f_50680_ = register("f_50680_", new Block(props()));
    public static final Block f_50681_ = register("f_50681_", new LanternBlock(props().m_60955_()));
    public static final Block f_50682_ = register("f_50682_", new LanternBlock(props().m_60955_()));
    public static final Block f_50683_ = register("f_50683_", new Block(props()));
    public static final Block f_50705_ = register("f_50705_", new Block(props()));
    public static final Block f_50714_ = register("f_50714_", new Block(props()));
    public static final Block f_50718_ = register("f_50718_", new Block(props()));
    public static final Block f_50719_ = register("f_50719_", new Block(props()));
    public static final Block f_50721_ = register("f_50721_", new Block(props()));
    public static final Block f_50734_ = register("f_50734_", new Block(props()));
    public static final Block f_50741_ = register("f_50741_", new Block(props()));
    public static final Block f_50745_ = register("f_50745_", new Block(props()));
    public static final Block f_50746_ = register("f_50746_", new BushBlock(props().m_60955_()));
    public static final Block f_50752_ = register("f_50752_", new Block(props()));
    public static final Block f_152481_ = register("f_152481_", new Block(props()));
    public static final Block f_152482_ = register("f_152482_", new CandleBlock(props().m_60955_()));
    public static final Block f_152510_ = register("f_152510_", new Block(props()));
    public static final Block f_152555_ = register("f_152555_", new Block(props()));
    public static final Block f_152587_ = register("f_152587_", new Block(props()));
    public static final Block f_152589_ = register("f_152589_", new Block(props()));
    public static final Block f_220859_ = register("f_220859_", new Block(props()));
    public static final Block f_244299_ = register("f_244299_", new Block(props()));

    static {
        // Tag members are added here in code, while the game fills block tags from data packs when
        // it loads.
        BlockTags.f_13106_.add(f_49999_);
        BlockTags.f_13106_.add(f_50000_);
        BlockTags.f_13106_.add(f_50010_);
        BlockTags.f_13106_.add(f_50225_);
    }

    private Blocks() {}

    /**
     * Every block but air gets these same settings, while the game gives each block its own.
     */
    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.m_284310_().m_60978_(1.5f); }

    private static Block register(String name, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
