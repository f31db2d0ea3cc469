// Stand-in for Forge's net.minecraftforge.client.event.InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;

        /**
         * Carries only the key code, with no scan code, action or modifiers.
         */
        public Key(int key) { this.key = key; }

        public int getKey() { return key; }
    }
}
