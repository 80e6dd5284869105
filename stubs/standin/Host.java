// Stand-in for the game and Fabric Loader's part at run time: starts a client with a local player
// in a world, calls the mod's client entry points from fabric.mod.json, and plays the host's calls
// (resource reload, join, ticks, HUD and world frames, key presses, stop).
package standin;

import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_286;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.joml.Matrix4f;

import java.util.UUID;

public final class Host {

    public final class_310 client;
    public final class_638 world;
    public final class_746 player;

    private Host() {
        class_304.ALL.clear();
        // One client per JVM, as in the game (the mod keeps it in static fields): a later game
        // resets its state instead of making another.
        if (class_310.method_1551() == null) new class_310();
        client = class_310.method_1551();
        client.reset();
        world = new class_638();
        player = new class_746(world, new GameProfile(UUID.randomUUID(), "Player"));
        player.method_5814(0.5, 64, 0.5);
        world.method_53875(player);
        client.field_1687 = world;
        client.field_1724 = player;
        client.networkHandler = new class_634();
    }

    /** A new game in this JVM: the events forget earlier listeners, then the entry points run. */
    public static Host start() {
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientLifecycleEvents.CLIENT_STOPPING.clear();
        ClientPlayConnectionEvents.JOIN.clear();
        HudRenderCallback.EVENT.clear();
        WorldRenderEvents.LAST.clear();
        ResourceManagerHelper.get(class_3264.field_14188).clear();
        class_286.DRAWN.clear();
        Host host = new Host();
        for (String name : FabricLoader.getInstance().getEntrypointNames("client")) {
            try {
                ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Entry point " + name + " could not be started", e);
            }
        }
        return host;
    }

    public void reload() {
        client.method_62887().clear();
        // Reload listeners get null here, where the game hands them its resource manager.
        ResourceManagerHelper.get(class_3264.field_14188).reload(null);
    }

    public void join() {
        // The packet sender argument is null here, unlike the game's.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.networkHandler, null, client);
    }

    /** One client tick: the entities tick (previous positions, age), then the end-of-tick event. */
    public void tick() {
        if (client.field_1687 != null) {
            for (class_1297 entity : client.field_1687.method_18112()) entity.method_5773();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** One HUD frame (the vanilla crosshair unless the HUD is hidden, then the HUD callback), then the open screen. */
    public class_332 hudFrame() {
        class_332 context = new class_332(client);
        if (!client.field_1690.field_1842) client.field_1705.method_1736(context, client.renderTickCounter);
        HudRenderCallback.EVENT.invoker().onHudRender(context, client.renderTickCounter);
        if (client.field_1755 != null) {
            double scale = client.method_22683().method_4495();
            client.field_1755.method_25394(context, (int) (client.field_1729.x / scale),
                    (int) (client.field_1729.y / scale), client.renderTickCounter.method_60637(false));
        }
        return context;
    }

    /** One world frame: the camera follows the player, then the LAST event with the frame's matrices. */
    public void worldFrame() {
        class_4184 camera = client.field_1773.method_19418();
        boolean thirdPerson = !client.field_1690.method_31044().method_31034();
        camera.method_19321(world, player, thirdPerson, false, client.renderTickCounter.method_60637(false));
        Matrix4f view = new Matrix4f()
                .rotateX((float) Math.toRadians(camera.method_19329()))
                .rotateY((float) Math.toRadians(camera.method_19330() + 180.0F));
        Matrix4f projection = client.field_1773.method_22973(
                client.field_1773.method_3196(camera, client.renderTickCounter.method_60637(false), true));
        class_4587 matrices = new class_4587();
        matrices.method_23760().method_23761().mul(view);
        class_4597 consumers = layer -> class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext() {
            public Matrix4f positionMatrix() { return new Matrix4f(view); }
            public Matrix4f projectionMatrix() { return projection; }
            public class_4184 camera() { return camera; }
            public class_4587 matrixStack() { return matrices; }
            public class_4597 consumers() { return consumers; }
            public class_9779 tickCounter() { return client.renderTickCounter; }
        });
    }

    /** A key press and its release, through the keyboard's key handler. */
    public void press(int key) {
        client.field_1774.method_1466(client.method_22683().method_4490(), key, 0, 1, 0);
        client.field_1774.method_1466(client.method_22683().method_4490(), key, 0, 0, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) client.field_1774.method_1457(client.method_22683().method_4490(), c, 0);
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }
}
