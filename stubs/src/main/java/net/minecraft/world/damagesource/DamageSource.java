// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final String msgId;
    public final Entity directEntity;
    public final Entity causingEntity;
    public final boolean bypassesInvulnerability;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassesInvulnerability) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    public DamageSource(String msgId) {
        this(msgId, null, null, false);
    }

    /**
     * A player attacker gets "player" here; the game's mobAttack always gives the mob-attack type.
     */
    public static DamageSource mobAttack(Entity attacker) {
        return new DamageSource(attacker instanceof net.minecraft.world.entity.player.Player ? "player" : "mob", attacker, attacker, false);
    }

    public static DamageSource kill() {
        return new DamageSource("genericKill", null, null, true);
    }

    @Override
    public String toString() {
        return msgId;
    }
}
