// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay.
package net.minecraftforge.client.gui.overlay;

// One HUD overlay, known by its name.
public final class NamedGuiOverlay {
    private final String name;

    NamedGuiOverlay(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
