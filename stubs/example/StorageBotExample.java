// Example start: plays Fabric Loader, the world and the player around the mod, from a script file.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.entity.StorageBotEntity;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class StorageBotExample {
    private final ServerLevel level = new ServerLevel();
    private final Player player = new Player(level);
    private final List<BlockPos> containers = new ArrayList<>();
    private final List<StorageBotEntity> bots = new ArrayList<>();
    private final List<StorageBotEntity.BotState> lastStates = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // Like Fabric Loader: the game's content first, then every entrypoint that fabric.mod.json names.
        Bootstrap.bootStrap();
        // Only the first fabric.mod.json on the classpath is read, while Fabric Loader reads the
        // file of every mod.
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                StorageBotExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        // Each entry is taken as a plain class name and built with its no-argument constructor;
        // Fabric Loader also accepts entries written as objects with an adapter, which getAsString
        // rejects here.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        // Like the client: a renderer for each entity type that has one.
        EntityRendererRegistry.PROVIDERS.forEach((type, provider) -> {
            EntityRenderer<?, ?> renderer = provider.create(new EntityRendererProvider.Context());
            System.out.println("renderer: " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " -> "
                    + renderer.getClass().getSimpleName() + ", texture " + texture(renderer));
        });

        new StorageBotExample().run(Files.readAllLines(Path.of(args[0])));
    }

    private static Object texture(EntityRenderer<?, ?> renderer) {
        return renderer instanceof MobRenderer<?, ?, ?> mob ? texture(mob) : "none";
    }

    private static <S extends LivingEntityRenderState> Identifier texture(MobRenderer<?, S, ?> renderer) {
        return renderer.getTextureLocation(renderer.createRenderState());
    }

    private StorageBotExample() {
        player.getInventory().setItem(0, new ItemStack(lookUp(BuiltInRegistries.ITEM, "storagebot:storage_bot"), 64));
    }

    private void run(List<String> lines) {
        for (String line : lines) {
            String[] words = line.replaceFirst("#.*", "").trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                switch (words[0]) {
                    case "block" -> block(words);
                    case "use" -> use(words);
                    case "tick" -> IntStream.range(0, Integer.parseInt(words[1])).forEach(tick -> tick());
                    case "interact" -> interact(words.length > 1 && words[1].equals("sneak"));
                    case "reload" -> reload();
                    case "show" -> show();
                    default -> throw new IllegalArgumentException("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + line.trim() + " (" + e + ")");
            }
        }
    }

    private void block(String[] words) {
        Block block = lookUp(BuiltInRegistries.BLOCK, words[1]);
        BlockPos pos = pos(words, 2);
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 5; i < words.length; i += 2) {
            stacks.add(new ItemStack(lookUp(BuiltInRegistries.ITEM, words[i]), Integer.parseInt(words[i + 1])));
        }
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        containers.remove(pos);
        if (level.getBlockEntity(pos) instanceof Container container) {
            containers.add(pos);
            for (int slot = 0; slot < stacks.size(); slot++) {
                container.setItem(slot, stacks.get(slot));
            }
        }
    }

    private void use(String[] words) {
        BlockPos pos = pos(words, 1);
        Direction face = Direction.valueOf(words[4].toUpperCase(Locale.ROOT));
        player.getAbilities().instabuild = words.length > 5 && words[5].equals("creative");
        ItemStack held = player.getInventory().getItem(0);
        if (held.isEmpty()) {
            throw new IllegalStateException("no Storage Bot item left");
        }
        List<Entity> before = level.getAllEntities();
        System.out.print("use " + pos + " " + face.name().toLowerCase(Locale.ROOT) + ": "
                + held.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, pos, face)));
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof StorageBotEntity bot && !before.contains(bot)) {
                bots.add(bot);
                lastStates.add(bot.getBotState());
                System.out.print(", bot " + bots.size() + " at " + bot.position() + " " + bot.getBotState() + ", home " + bot.getHomePos());
            }
        }
        System.out.println(", " + player.getInventory().getItem(0).getCount() + " items left");
    }

    private void tick() {
        level.tick();
        for (int i = 0; i < bots.size(); i++) {
            StorageBotEntity bot = bots.get(i);
            StorageBotEntity.BotState last = lastStates.set(i, bot.getBotState());
            if (!bot.isRemoved() && last != bot.getBotState()) {
                System.out.println("tick " + level.getGameTime() + ": bot " + (i + 1) + " " + last + " -> "
                        + bot.getBotState() + " at " + bot.position() + ", cargo " + bot.getCargo());
            }
        }
    }

    private void interact(boolean sneak) {
        StorageBotEntity bot = bots.stream().filter(b -> !b.isRemoved()).reduce((first, second) -> second)
                .orElseThrow(() -> new IllegalStateException("no bot"));
        player.setShiftKeyDown(sneak);
        System.out.println("interact" + (sneak ? " sneak" : "") + " with bot " + (bots.indexOf(bot) + 1) + ": "
                + bot.interact(player, InteractionHand.MAIN_HAND) + (bot.isRemoved() ? ", picked up" : ""));
    }

    /** Saves every bot and loads it into a new entity, as a chunk unloading and loading again does. */
    private void reload() {
        for (int i = 0; i < bots.size(); i++) {
            StorageBotEntity saved = bots.get(i);
            if (saved.isRemoved()) {
                continue;
            }
            ValueOutput output = new ValueOutput();
            saved.saveWithoutId(output);
            saved.discard();
            StorageBotEntity loaded = ModEntities.STORAGE_BOT.create(level, EntitySpawnReason.LOAD);
            loaded.load(new ValueInput(output));
            level.addFreshEntity(loaded);
            bots.set(i, loaded);
            lastStates.set(i, loaded.getBotState());
            System.out.println("reload: bot " + (i + 1) + " " + loaded.getBotState());
        }
    }

    private void show() {
        for (BlockPos pos : containers) {
            Container container = (Container) level.getBlockEntity(pos);
            String open = level.getBlockState(pos).hasProperty(BarrelBlock.OPEN)
                    ? (level.getBlockState(pos).getValue(BarrelBlock.OPEN) ? " (open)" : " (closed)") : "";
            System.out.println(pos + " " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()) + open + ": "
                    + contents(IntStream.range(0, container.getContainerSize()).mapToObj(container::getItem).toList()));
        }
        System.out.println("dropped: " + contents(level.getAllEntities().stream()
                .filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList()));
        System.out.println("inventory: " + contents(IntStream.range(0, player.getInventory().getContainerSize())
                .mapToObj(player.getInventory()::getItem).toList()));
        for (StorageBotEntity bot : bots) {
            if (!bot.isRemoved()) {
                System.out.println("bot " + (bots.indexOf(bot) + 1) + ": " + bot.getBotState() + ", home " + bot.getHomePos()
                        + ", cargo " + bot.getCargo());
            }
        }
    }

    private static String contents(List<ItemStack> stacks) {
        String listed = stacks.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::toString).collect(Collectors.joining(", "));
        return listed.isEmpty() ? "nothing" : listed;
    }

    private static <T> T lookUp(Registry<T> registry, String id) {
        T value = registry.getValue(Identifier.parse(id));
        if (value == null) {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return value;
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }
}
