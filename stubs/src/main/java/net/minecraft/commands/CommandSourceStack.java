// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;

    public CommandSourceStack(ServerPlayer player, ServerLevel level) {
        this.player = player;
        this.level = level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        // A fixed message, not the game's translatable not-a-player error.
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }
}
