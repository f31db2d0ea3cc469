/*
 * Wraps a BlockPos in a new TerminalScreen and passes it to the client's m_91152_.
 */
package com.alveza.theunseen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientHelper {
    public static void openTerminalScreen(BlockPos pos) {
        Minecraft.m_91087_().m_91152_(new TerminalScreen(pos));
    }
}
