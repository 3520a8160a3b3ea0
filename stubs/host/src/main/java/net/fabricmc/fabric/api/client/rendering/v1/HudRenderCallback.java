// Stand-in for Fabric API's HudRenderCallback: the host fires it after drawing the HUD.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(callbacks -> (graphics, tickDelta) -> callbacks.forEach(c -> c.onHudRender(graphics, tickDelta)));

    void onHudRender(class_332 graphics, float tickDelta);
}
