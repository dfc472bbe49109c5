// Plain stand-in for the part of NeoForge 21.1 and Minecraft 1.21.1 that loads and runs a mod: it reads
// META-INF/neoforge.mods.toml, scans the mod's @Mod and @EventBusSubscriber classes, posts the lifecycle
// events in NeoForge's order, loads the data files and creates the integrated world with its two players.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import top.theillusivec4.curios.api.CuriosApi;

public final class StandInLauncher {
    private static StandInLauncher loaded;
    private final boolean curios;
    private final ModContainer container;
    private final List<String> report = new ArrayList<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    private final LootModifierManager lootModifiers = new LootModifierManager(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS::get);
    private MinecraftServer server;

    /** Loads the mod once per JVM; later calls return the same game. */
    public static synchronized StandInLauncher load(Path runDir, boolean curios) throws Exception {
        if (loaded == null) {
            loaded = new StandInLauncher(runDir, curios);
        } else if (loaded.curios != curios) {
            throw new IllegalStateException("Curios was " + (loaded.curios ? "" : "not ") + "installed when this JVM loaded the mod");
        }
        return loaded;
    }

    private StandInLauncher(Path runDir, boolean curios) throws Exception {
        this.curios = curios;
        // The side is always CLIENT here, so @EventBusSubscriber classes limited to
        // DEDICATED_SERVER are never registered; NeoForge sets it from the side that was actually
        // launched.
        FMLEnvironment.dist = Dist.CLIENT;
        MobEffects.bootstrap();
        Potions.bootstrap();
        Items.bootstrap();
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/neoforge.mods.toml");
        Config modInfo;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            modInfo = new TomlParser().parse(reader);
        }
        List<Config> mods = modInfo.get("mods");
        // Only the first mods entry is loaded; NeoForge loads every mod the file lists.
        String modId = mods.get(0).get("modId");
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(modId, modBus);
        ModList.get().clear();
        // The installed mod list is fixed: minecraft and neoforge, plus Curios only when asked
        // for, whatever else is on the classpath.
        for (String other : curios ? List.of("minecraft", "neoforge", CuriosApi.MODID) : List.of("minecraft", "neoforge")) {
            ModList.get().add(new ModContainer(other, BusBuilder.builder().build()));
        }
        ModList.get().add(container);

        List<Class<?>> classes = scanClasses(Path.of(modsToml.toURI()).getParent().getParent(), loader);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        construct(modClass, modBus);
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && (annotation.modid().isEmpty() || annotation.modid().equals(modId))
                    && Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
                report.add("subscriber " + subscriber.getSimpleName() + " on the " + annotation.bus().name().toLowerCase() + " bus");
            }
        }

        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry));
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals(modId)) {
                    report.add(registry.key().location() + " " + id);
                }
            }
        }
        for (ModConfig config : container.getConfigs()) {
            config.load(runDir.resolve("config"), modBus);
            report.add("config " + runDir.resolve("config").resolve(config.getFileName()));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.serverbound().keySet().forEach(id -> report.add("payload " + id));
        InterModComms.setSender(modId);
        modBus.post(new InterModEnqueueEvent());
        if (curios) {
            CuriosApi.processImc();
            report.add("curios slot types " + CuriosApi.getSlotTypes());
        }
        modBus.post(new InterModProcessEvent());

        Minecraft minecraft = new Minecraft();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        Arrays.stream(minecraft.options.keyMappings).filter(key -> key.getName().contains(modId))
                .forEach(key -> report.add("key " + key.getName() + " " + key.getKey().getValue() + " in " + key.getCategory()));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent(minecraft.getGuiLayers()));
        minecraft.getGuiLayers().keySet().forEach(id -> report.add("gui layer " + id));
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        // Queued work runs right after the post on this thread, and each future handed back by
        // enqueueWork is already complete before its work runs; in NeoForge that future completes
        // once the work is done.
        clientSetup.runQueuedWork();

        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.tabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, vanillaTabEntries(tab));
            modBus.post(event);
            creativeTabs.put(tab, event.getEntries());
        }
        RecipeManager.INSTANCE.load(loader);
        RecipeManager.INSTANCE.getRecipes().forEach(recipe -> report.add("recipe " + recipe.id()));
        lootModifiers.load(loader);
        report.add("loot modifiers " + lootModifiers.getAllLootMods().size());
        newWorld();
    }

    private static List<Class<?>> scanClasses(Path root, ClassLoader loader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    private void construct(Class<?> modClass, IEventBus modBus) throws Exception {
        // Takes the first public constructor and passes null for any parameter that is not an
        // IEventBus, ModContainer or Dist; NeoForge rejects parameter types it cannot supply.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus
                : type == ModContainer.class ? container : type == Dist.class ? FMLEnvironment.dist : null).toArray();
        constructor.newInstance(args);
        report.add("constructed " + modClass.getName());
    }

    private static List<ItemStack> vanillaTabEntries(ResourceKey<CreativeModeTab> tab) {
        List<ItemStack> entries = new ArrayList<>();
        // Only these two vanilla tabs get entries here: one potion, splash potion and lingering
        // potion per registered potion, and a stick with every dye; every other tab starts empty,
        // unlike Minecraft's full tabs.
        if (tab == CreativeModeTabs.FOOD_AND_DRINKS) {
            for (Item bottle : List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION)) {
                BuiltInRegistries.POTION.keySet().forEach(id -> {
                    ItemStack potion = new ItemStack(bottle);
                    potion.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS, new PotionContents(BuiltInRegistries.POTION.getHolder(id).orElseThrow()));
                    entries.add(potion);
                });
            }
        } else if (tab == CreativeModeTabs.INGREDIENTS) {
            entries.add(new ItemStack(Items.STICK));
            Items.DYES.values().forEach(dye -> entries.add(new ItemStack(dye)));
        }
        return entries;
    }

    /** A fresh world: a new server with its player and the client's copy, no screen open. */
    public MinecraftServer newWorld() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        ClientLevel level = new ClientLevel();
        server = new MinecraftServer(level);
        LocalPlayer player = server.getClientPlayer();
        player.input = new KeyboardInput(minecraft.options);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode();
        return server;
    }

    public MinecraftServer server() {
        return server;
    }

    public ModContainer modContainer() {
        return container;
    }

    /** Game ticks: the server's, its sync, then the client's. */
    public void tick(int ticks) {
        Minecraft minecraft = Minecraft.getInstance();
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            LocalPlayer player = server.getClientPlayer();
            player.tickCount++;
            minecraft.level.tickTime();
            if (player.input instanceof KeyboardInput keyboard) {
                // Sneaking speed is fixed at 0.3, the default; Minecraft passes the player's
                // sneaking speed attribute instead.
                keyboard.tick(player.isShiftKeyDown(), 0.3F);
            }
            minecraft.tick();
        }
    }

    /** The creative tab's entries after every mod added to it. */
    public List<ItemStack> creativeTab(ResourceKey<CreativeModeTab> tab) {
        return creativeTabs.get(tab);
    }

    /** Generates a chest's loot: the table itself is empty here, so what comes out is what the global modifiers add. */
    public ObjectArrayList<ItemStack> generateChestLoot(ResourceLocation table, RandomSource random) {
        return lootModifiers.modify(table, new ObjectArrayList<>(), random);
    }

    public List<String> report() {
        return report;
    }

    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        int runDirArg = options.indexOf("--run-dir");
        StandInLauncher launcher = load(Path.of(runDirArg >= 0 ? options.get(runDirArg + 1) : "run"), options.contains("--curios"));
        launcher.report().forEach(System.out::println);
        int frameArg = options.indexOf("--frame");
        if (frameArg >= 0) {
            launcher.tick(1);
            Minecraft.getInstance().saveFrame(Path.of(options.get(frameArg + 1)));
        }
    }
}
