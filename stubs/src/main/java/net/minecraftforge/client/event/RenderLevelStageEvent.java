// Stand-in for Forge's net.minecraftforge.client.event.RenderLevelStageEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

// Fired for each stage of a frame's level rendering.
public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    /**
     * Carries only the stage, with no pose stack, camera, partial tick or frustum as in Forge.
     */
    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }

    public Stage getStage() { return stage; }

    public static final class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage[] ORDER = {AFTER_SKY, AFTER_ENTITIES, AFTER_PARTICLES};

        private final String name;

        private Stage(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }
}
