/*
 * Draws a radial potion-slot menu on the HUD above the crosshair while the open key is held, or
 * while the menu was opened from an item in hand. Each frame the registered layer picks the
 * container: the hand stack for an item-opened menu, otherwise the Curios-equipped one. It marks
 * the menu active in RadialInputHandler, refreshes hover, and drawRadial paints sectors, arcs, the
 * centre container, slot icons, a status panel, a hints panel and a cursor dot in that order.
 * Per-slot stacks and flags are cached in FrameData per player tick and container instance. The
 * ring shape is cached in SectorGeometry until slot count or radii change.
 */
package ua.mideza.potioncontainer.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import ua.mideza.potioncontainer.Config;
import ua.mideza.potioncontainer.PotionContainerItem;
import ua.mideza.potioncontainer.PotionSlotStorage;
import ua.mideza.potioncontainer.client.input.RadialInputHandler;
import ua.mideza.potioncontainer.compat.CuriosCompat;

/**
 * Registered on the mod bus for the client dist only, so the layer registration below never runs
 * on a dedicated server.
 */
@EventBusSubscriber(modid = "potion_container", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RadialOverlayHandler {
  /**
   * Text is drawn by scaling the pose by these factors and dividing the position by the same
   * factor, so callers pass coordinates in ordinary GUI pixels.
   */
  private static final float SMALL_TEXT_SCALE = 0.60F;
  private static final float TINY_TEXT_SCALE = 0.56F;
  /**
   * Line advances are in unscaled GUI pixels and are added straight to y after each drawn line.
   */
  private static final int SMALL_TEXT_LINE_HEIGHT = 7;
  private static final int TINY_TEXT_LINE_HEIGHT = 7;
  /**
   * Static caches reused across frames; each is rebuilt only when its key values change.
   */
  private static SectorGeometry sectorGeometry;
  private static FrameData frameData;

  private RadialOverlayHandler() {}

  @SubscribeEvent
  public static void registerOverlays(RegisterGuiLayersEvent event) {
    // Placed above the vanilla crosshair layer so the menu is drawn over it.
    event.registerAbove(
        VanillaGuiLayers.CROSSHAIR,
        ResourceLocation.fromNamespaceAndPath("potion_container", "radial"),
        (gfx, deltaTracker) -> {
          Minecraft mc = Minecraft.getInstance();
          int screenWidth = mc.getWindow().getGuiScaledWidth();
          int screenHeight = mc.getWindow().getGuiScaledHeight();

          // Any open screen hides the menu and clears the active flag every frame, so the input
          // side sees the menu as closed.
          if (mc.screen != null) {
            RadialInputHandler.setActive(false);
            return;
          }

          // A menu opened from an item stays up without the key; the key path alone requires the
          // key to be physically held.
          boolean openedFromItem = RadialInputHandler.isItemOpen();
          if (!isOpenKeyDown() && !openedFromItem) {
            RadialInputHandler.setActive(false);
            return;
          }

          // With no player the key path yields EMPTY, and any empty result below deactivates the
          // menu instead of drawing.
          ItemStack container =
              openedFromItem
                  ? findHeldContainer()
                  : mc.player == null
                      ? ItemStack.EMPTY
                      : CuriosCompat.findEquippedContainer(mc.player);
          if (container.isEmpty()) {
            RadialInputHandler.setActive(false);
            return;
          }

          // These calls run before drawRadial, which reads the hovered and selected slots from the
          // same handler, so the hover computed this frame is the one drawn.
          RadialInputHandler.setActive(true);
          RadialInputHandler.setDisplayedContainer(container);
          RadialInputHandler.tickUpdateHover();
          drawRadial(gfx, screenWidth, screenHeight, container);
        });
  }

  /**
   * Returns false with no player or an open screen; otherwise polls the key through
   * RadialInputHandler using the raw window handle.
   */
  private static boolean isOpenKeyDown() {
    Minecraft mc = Minecraft.getInstance();
    if (mc.player == null || mc.screen != null) return false;
    long window = mc.getWindow().getWindow();
    return RadialInputHandler.isDown(ClientInit.OPEN_KEY, window);
  }

  private static void drawRadial(GuiGraphics gfx, int w, int h, ItemStack container) {
    int cx = w / 2;
    int cy = h / 2;
    int innerRadius = Config.radialInnerRadius;
    // Forces the ring to be at least one pixel wide: inner 40 with outer 30 becomes outer 41.
    int outerRadius = Math.max(innerRadius + 1, Config.radialOuterRadius);
    int iconRadius = Config.radialIconRadius;
    int hovered = RadialInputHandler.getHoveredSlot();
    int selected = RadialInputHandler.getSelectedSlot();
    int slotCount = PotionSlotStorage.getVisibleSlotCount();
    FrameData data = getFrameData(container, slotCount);
    ItemStack[] stacks = data.stacks;
    boolean[] enabled = data.enabled;
    boolean[] active = data.active;
    SectorGeometry geometry = getSectorGeometry(slotCount, innerRadius, outerRadius);

    // Fill priority is selected over hovered over active over the plain enabled/disabled base,
    // because each later assignment overwrites the earlier one.
    for (int i = 0; i < slotCount; i++) {
      boolean autoEnabled = enabled[i];
      boolean activePotion = active[i];
      boolean selectedSlot = selected == i;
      boolean hoveredSlot = hovered == i;

      int fill = autoEnabled ? argb(185, 30, 165, 55) : argb(115, 5, 12, 5);
      if (activePotion) fill = autoEnabled ? argb(205, 70, 190, 85) : argb(170, 115, 145, 80);
      if (hoveredSlot) fill = argb(190, 20, 145, 235);
      if (selectedSlot) fill = argb(200, 85, 135, 220);
      drawSector(gfx, cx, cy, geometry, i, fill);
    }

    // Arcs are drawn in a second pass, after every sector, so a later sector's fill cannot cover
    // an earlier slot's arc.
    for (int i = 0; i < slotCount; i++) {
      ItemStack stack = stacks[i];
      if (!stack.isEmpty()) {
        drawSlotInnerArc(gfx, cx, cy, i, slotCount, innerRadius, potionRingColor(stack, i, slotCount));
      }
      if (enabled[i]) {
        drawSlotOuterArc(gfx, cx, cy, i, slotCount, outerRadius, argb(255, 70, 255, 80));
      }
    }

    // The centre shows the hovered slot, else the selected one, else the container's extract slot;
    // an out-of-range index such as -1 leaves only the container drawn.
    int centerSlot = hovered >= 0 ? hovered : selected >= 0 ? selected : PotionSlotStorage.getExtractSlot(container);
    ItemStack centerPotion =
        centerSlot >= 0 && centerSlot < stacks.length ? stacks[centerSlot] : ItemStack.EMPTY;
    drawCenterContainer(gfx, cx, cy, container, centerPotion);

    // Slot 0 sits straight up and slots advance clockwise on screen because y grows downward; with
    // 8 slots, slot 2 has angle 0 and sits to the right of centre.
    for (int i = 0; i < slotCount; i++) {
      double angle = slotCenterAngle(i, slotCount);
      int x = cx + (int) Math.round(Math.cos(angle) * iconRadius);
      int y = cy + (int) Math.round(Math.sin(angle) * iconRadius);
      drawSlotItem(gfx, stacks[i], x, y, selected == i);
    }

    // centerSlot is passed as the status panel's selected slot, so the auto-mode line follows the
    // hovered slot first.
    drawStatus(gfx, cx, cy, w, h, outerRadius, data.enabledCount, centerSlot, enabled);
    drawHints(gfx, cx, cy, w, h, outerRadius);
    drawCursorDot(gfx, RadialInputHandler.getVirtualMouseX(), RadialInputHandler.getVirtualMouseY());
  }

  /**
   * Each run is a 2px-high strip stored relative to the centre, so the same geometry works
   * wherever the ring is placed.
   */
  private static void drawSector(
      GuiGraphics gfx, int cx, int cy, SectorGeometry geometry, int slot, int color) {
    for (SectorRun run : geometry.runs[slot]) {
      gfx.fill(
          cx + run.x,
          cy + run.y,
          cx + run.x + run.width,
          cy + run.y + 2,
          color);
    }
  }

  /**
   * Boundary i lies half a slot before slot i's centre, so boundaries i and i+1 enclose slot i;
   * with 4 slots, boundary 0 is at -135 degrees.
   */
  private static double slotBoundaryAngle(int slotBoundary, int slotCount) {
    return -Math.PI / 2.0D + Math.PI * 2.0D / slotCount * (slotBoundary - 0.5D);
  }

  private static double slotCenterAngle(int slot, int slotCount) {
    return -Math.PI / 2.0D + Math.PI * 2.0D / slotCount * slot;
  }

  private static void drawSlotInnerArc(
      GuiGraphics gfx, int cx, int cy, int slot, int slotCount, int radius, int color) {
    // The 0.02 rad overshoot past each boundary makes neighbouring arcs overlap instead of leaving
    // gaps. The step count is roughly the arc length in pixels, at least 4: 8 slots at radius 40
    // span about 0.825 rad, giving 34 steps.
    double start = slotBoundaryAngle(slot, slotCount) - 0.02D;
    double end = slotBoundaryAngle(slot + 1, slotCount) + 0.02D;
    int steps = Math.max(4, (int) Math.ceil((end - start) * radius));
    for (int i = 0; i < steps; i++) {
      double a1 = start + (end - start) * i / steps;
      double a2 = start + (end - start) * (i + 1) / steps;
      drawLine(
          gfx,
          cx + (int) Math.round(Math.cos(a1) * radius),
          cy + (int) Math.round(Math.sin(a1) * radius),
          cx + (int) Math.round(Math.cos(a2) * radius),
          cy + (int) Math.round(Math.sin(a2) * radius),
          color);
    }
  }

  /**
   * Draws two concentric arcs, at outerRadius-2 and outerRadius-4, to form a thick band just
   * inside the outer edge of enabled slots.
   */
  private static void drawSlotOuterArc(
      GuiGraphics gfx, int cx, int cy, int slot, int slotCount, int outerRadius, int color) {
    double start = slotBoundaryAngle(slot, slotCount) - 0.02D;
    double end = slotBoundaryAngle(slot + 1, slotCount) + 0.02D;
    int radius = outerRadius - 2;
    int steps = Math.max(4, (int) Math.ceil((end - start) * radius));
    for (int i = 0; i < steps; i++) {
      double a1 = start + (end - start) * i / steps;
      double a2 = start + (end - start) * (i + 1) / steps;
      drawLine(
          gfx,
          cx + (int) Math.round(Math.cos(a1) * radius),
          cy + (int) Math.round(Math.sin(a1) * radius),
          cx + (int) Math.round(Math.cos(a2) * radius),
          cy + (int) Math.round(Math.sin(a2) * radius),
          color);
      drawLine(
          gfx,
          cx + (int) Math.round(Math.cos(a1) * (radius - 2)),
          cy + (int) Math.round(Math.sin(a1) * (radius - 2)),
          cx + (int) Math.round(Math.cos(a2) * (radius - 2)),
          cy + (int) Math.round(Math.sin(a2) * (radius - 2)),
          color);
    }
  }

  private static int potionRingColor(ItemStack stack, int slot, int slotCount) {
    int color = PotionSlotStorage.getPotionColor(stack);
    // A colour with no RGB part (black) falls back to a hue spread by slot index: slot 2 of 8
    // gives hue 0.25. Alpha is then forced to 255.
    if ((color & 0xFFFFFF) == 0) {
      color = Mth.hsvToRgb(slot % Math.max(1, slotCount) / (float) Math.max(1, slotCount), 0.85F, 1.0F);
    }
    // Unpacks the RGB channels and repacks them with full alpha, whatever alpha the stored colour
    // had.
    return argb(255, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
  }

  /**
   * True when the player currently has any of the stack's effects with positive duration; false
   * with no player or for a non-potion stack.
   */
  private static boolean hasActivePotionEffects(ItemStack stack) {
    var player = Minecraft.getInstance().player;
    if (player == null || !PotionSlotStorage.isPotionStack(stack)) return false;
    for (MobEffectInstance effect : PotionSlotStorage.getMobEffects(stack)) {
      MobEffectInstance active = player.getEffect(effect.getEffect());
      if (active != null && active.getDuration() > 0) return true;
    }
    return false;
  }

  /**
   * The 16px item scaled 4.5x is 72px wide, so translating by -36 centres it; the potion is drawn
   * at z 100 over the container's z 50, scaled to 24px and offset slightly below centre.
   */
  private static void drawCenterContainer(
      GuiGraphics gfx, int cx, int cy, ItemStack container, ItemStack potion) {
    gfx.pose().pushPose();
    gfx.pose().translate(cx - 36, cy - 36, 50.0F);
    gfx.pose().scale(4.5F, 4.5F, 1.0F);
    gfx.renderItem(container, 0, 0);
    gfx.pose().popPose();

    if (!potion.isEmpty()) {
      gfx.pose().pushPose();
      gfx.pose().translate(cx - 12, cy - 5, 100.0F);
      gfx.pose().scale(1.5F, 1.5F, 1.0F);
      gfx.renderItem(potion, 0, 0);
      gfx.pose().popPose();
    }
  }

  /**
   * Two overlapping border rectangles and two overlapping fill rectangles form a rounded dot; z
   * 500 keeps it above the item renders at z 50 and 100.
   */
  private static void drawCursorDot(GuiGraphics gfx, int x, int y) {
    int border = argb(245, 255, 255, 255);
    int fill = argb(255, 35, 190, 255);

    gfx.pose().pushPose();
    gfx.pose().translate(0.0F, 0.0F, 500.0F);
    gfx.fill(x - 3, y - 2, x + 4, y + 3, border);
    gfx.fill(x - 2, y - 3, x + 3, y + 4, border);
    gfx.fill(x - 2, y - 1, x + 3, y + 2, fill);
    gfx.fill(x - 1, y - 2, x + 2, y + 3, fill);
    gfx.pose().popPose();
  }

  /**
   * Items are scaled 2x to 32px and centred by the -16 offset; count and durability decorations
   * are drawn unscaled just below. An empty slot shows a plus sign, brighter when selected.
   */
  private static void drawSlotItem(GuiGraphics gfx, ItemStack stack, int x, int y, boolean dragged) {
    if (!stack.isEmpty()) {
      gfx.pose().pushPose();
      gfx.pose().translate(x - 16, y - 16, 100.0F);
      gfx.pose().scale(2.0F, 2.0F, 1.0F);
      gfx.renderItem(stack, 0, 0);
      gfx.pose().popPose();
      gfx.renderItemDecorations(Minecraft.getInstance().font, stack, x - 8, y + 6);
    } else {
      int color = dragged ? argb(210, 255, 255, 255) : argb(150, 220, 220, 220);
      gfx.fill(x - 7, y - 1, x + 8, y + 1, color);
      gfx.fill(x - 1, y - 7, x + 1, y + 8, color);
    }
  }

  /**
   * Places a three-line panel left of the ring. With cx 240 and outerRadius 90, available width is
   * max(72, 126) = 126, so panelWidth is 126 and x = 240-90-16-126 = 8.
   */
  private static void drawStatus(
      GuiGraphics gfx,
      int cx,
      int cy,
      int screenWidth,
      int screenHeight,
      int outerRadius,
      int enabledCount,
      int selectedSlot,
      boolean[] enabled) {
    int gap = 16;
    int availableLeft = Math.max(72, cx - outerRadius - gap - 8);
    int panelWidth = Math.min(132, availableLeft);
    int panelHeight = 33;
    int x = cx - outerRadius - gap - panelWidth;
    // Centres the panel vertically on the ring, clamped to keep an 8px margin top and bottom.
    int y = Mth.clamp(cy - panelHeight / 2, 8, Math.max(8, screenHeight - panelHeight - 8));
    // On narrow screens this clamp pins x at 8, and the panel can then reach into the ring.
    x = Mth.clamp(
        x, 8, Math.max(8, cx - outerRadius - gap - panelWidth));

    gfx.fill(x - 4, y - 4, Math.min(screenWidth - 4, x + panelWidth + 4), y + panelHeight - 2, argb(115, 0, 0, 0));
    drawSmallText(gfx, Component.translatable("hud.potion_container.status").getString(), x, y, 0xD8D8D8);
    // Auto mode reads on only when the shown slot index is in range and enabled; -1 reads off.
    boolean slotAutoActive = selectedSlot >= 0 && selectedSlot < enabled.length && enabled[selectedSlot];
    drawSmallText(
        gfx,
        Component.translatable(
                slotAutoActive
                    ? "hud.potion_container.auto_mode_on"
                    : "hud.potion_container.auto_mode_off")
            .getString(),
        x, y + SMALL_TEXT_LINE_HEIGHT,
        slotAutoActive ? 0x55FF66 : 0xB0B0B0);
    drawSmallText(
        gfx,
        Component.translatable("hud.potion_container.auto_slots", enabledCount).getString(),
        x, y + SMALL_TEXT_LINE_HEIGHT * 2,
        0x55FF66);
  }

  /**
   * Places the hint panel right of the ring, 96 to 190 px wide. With width 480, cx 240 and
   * outerRadius 90, availableRight is 126, so maxWidth is 126 and x = 346 fits exactly.
   */
  private static void drawHints(GuiGraphics gfx, int cx, int cy, int screenWidth, int screenHeight, int outerRadius) {
    int gap = 16;
    int availableRight = screenWidth - (cx + outerRadius + gap) - 8;
    int maxWidth = Math.min(190, Math.max(96, availableRight));
    int x = cx + outerRadius + gap;
    // If the panel would overflow the right edge, it is right-aligned instead.
    if (x + maxWidth + 8 > screenWidth) {
      x = Math.max(8, screenWidth - maxWidth - 8);
    }
    // If right-aligning pulled it within 4px of the ring, the width shrinks to the space right of
    // the ring (at least 72) and the panel is right-aligned again.
    if (x < cx + outerRadius + 4) {
      int maxNonOverlappingWidth = Math.max(72, screenWidth - (cx + outerRadius + gap) - 8);
      maxWidth = Math.min(maxWidth, maxNonOverlappingWidth);
      x = Math.max(8, screenWidth - maxWidth - 8);
    }
    x = Mth.clamp(x, 8, Math.max(8, screenWidth - maxWidth - 8));

    Component title = Component.translatable("hud.potion_container.hints_title");
    Component lmb = Component.translatable("hud.potion_container.hint_lmb");
    Component rmb = Component.translatable("hud.potion_container.hint_rmb");
    Component mmb = Component.translatable("hud.potion_container.hint_mmb");
    Component equipped = Component.translatable("hud.potion_container.hint_equipped_open");

    // Height is the sum of each entry's wrapped height plus 8, measured with the same width used
    // when drawing.
    int panelHeight = getWrappedTinyTextHeight(title, maxWidth) + getWrappedTinyTextHeight(lmb, maxWidth)
        + getWrappedTinyTextHeight(rmb, maxWidth) + getWrappedTinyTextHeight(mmb, maxWidth)
        + getWrappedTinyTextHeight(equipped, maxWidth) + 8;

    int y = Mth.clamp(cy - panelHeight / 2, 8, Math.max(8, screenHeight - panelHeight - 8));
    if (y + panelHeight + 8 > screenHeight) {
      y = screenHeight - panelHeight - 8;
    }
    y = Math.max(8, y);

    gfx.fill(x - 4, y - 4, Math.min(screenWidth - 4, x + maxWidth + 4), y + panelHeight - 2, argb(115, 0, 0, 0));

    drawWrappedTinyText(gfx, title, x, y, maxWidth, 0xD8D8D8);
    // The title advances one tiny line plus 1px; each later call returns the y just below its own
    // last wrapped line.
    int line = y + TINY_TEXT_LINE_HEIGHT + 1;
    line = drawWrappedTinyText(gfx, lmb, x, line, maxWidth, 0xBFBFBF);
    line = drawWrappedTinyText(gfx, rmb, x, line, maxWidth, 0xBFBFBF);
    line = drawWrappedTinyText(gfx, mmb, x, line, maxWidth, 0xBFBFBF);
    drawWrappedTinyText(gfx, equipped, x, line, maxWidth, 0xBFBFBF);
  }

  /**
   * Dividing by the scale before drawing places the scaled text back at x,y; the int truncation
   * can shift it by up to one scaled unit.
   */
  private static void drawSmallText(GuiGraphics gfx, String text, int x, int y, int color) {
    gfx.pose().pushPose();
    gfx.pose().scale(SMALL_TEXT_SCALE, SMALL_TEXT_SCALE, 1.0F);
    gfx.drawString(
        Minecraft.getInstance().font, text, (int) (x / SMALL_TEXT_SCALE),
        (int) (y / SMALL_TEXT_SCALE), color, false);
    gfx.pose().popPose();
  }

  /**
   * The wrap width is divided by the scale because the font measures unscaled text: maxWidth 126
   * allows 210 font units. Returns the y below the last line.
   */
  private static int drawWrappedSmallText(GuiGraphics gfx, Component text, int x, int y, int maxWidth, int color) {
    int scaledWidth = Math.max(24, (int) (maxWidth / SMALL_TEXT_SCALE));
    for (FormattedCharSequence line : Minecraft.getInstance().font.split(text, scaledWidth)) {
      gfx.pose().pushPose();
      gfx.pose().scale(SMALL_TEXT_SCALE, SMALL_TEXT_SCALE, 1.0F);
      gfx.drawString(
          Minecraft.getInstance().font, line, (int) (x / SMALL_TEXT_SCALE),
          (int) (y / SMALL_TEXT_SCALE), color, false);
      gfx.pose().popPose();
      y += SMALL_TEXT_LINE_HEIGHT;
    }
    return y;
  }

  /**
   * Line count times line height; it uses the same width formula as drawWrappedSmallText, so
   * measured and drawn heights agree.
   */
  private static int getWrappedSmallTextHeight(Component text, int maxWidth) {
    int scaledWidth = Math.max(24, (int) (maxWidth / SMALL_TEXT_SCALE));
    return Minecraft.getInstance().font.split(text, scaledWidth).size() * SMALL_TEXT_LINE_HEIGHT;
  }

  /**
   * Same as the small variant at 0.56 scale: maxWidth 126 wraps at 225 font units.
   */
  private static int drawWrappedTinyText(GuiGraphics gfx, Component text, int x, int y, int maxWidth, int color) {
    int scaledWidth = Math.max(24, (int) (maxWidth / TINY_TEXT_SCALE));
    for (FormattedCharSequence line : Minecraft.getInstance().font.split(text, scaledWidth)) {
      gfx.pose().pushPose();
      gfx.pose().scale(TINY_TEXT_SCALE, TINY_TEXT_SCALE, 1.0F);
      gfx.drawString(
          Minecraft.getInstance().font, line, (int) (x / TINY_TEXT_SCALE),
          (int) (y / TINY_TEXT_SCALE), color, false);
      gfx.pose().popPose();
      y += TINY_TEXT_LINE_HEIGHT;
    }
    return y;
  }

  private static int getWrappedTinyTextHeight(Component text, int maxWidth) {
    int scaledWidth = Math.max(24, (int) (maxWidth / TINY_TEXT_SCALE));
    return Minecraft.getInstance().font.split(text, scaledWidth).size() * TINY_TEXT_LINE_HEIGHT;
  }

  /**
   * Steps along the longer axis with integer interpolation and stamps 2x2 squares, so lines are
   * 2px thick; a zero-length line is a single 1px dot.
   */
  private static void drawLine(GuiGraphics gfx, int x1, int y1, int x2, int y2, int color) {
    int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    if (steps <= 0) {
      gfx.fill(x1, y1, x1 + 1, y1 + 1, color);
      return;
    }
    for (int i = 0; i <= steps; i++) {
      int x = x1 + (x2 - x1) * i / steps;
      int y = y1 + (y2 - y1) * i / steps;
      gfx.fill(x, y, x + 2, y + 2, color);
    }
  }

  /**
   * Reads the hand recorded by RadialInputHandler and returns its stack only if it holds a
   * PotionContainerItem.
   */
  private static ItemStack findHeldContainer() {
    var player = Minecraft.getInstance().player;
    if (player == null) return ItemStack.EMPTY;
    ItemStack opened = player.getItemInHand(RadialInputHandler.getActiveHand());
    return opened.getItem() instanceof PotionContainerItem ? opened : ItemStack.EMPTY;
  }

  /**
   * Rebuilt whenever slot count or either radius changes, so config edits take effect on the next
   * frame.
   */
  private static SectorGeometry getSectorGeometry(int slotCount, int innerRadius, int outerRadius) {
    if (sectorGeometry == null
        || sectorGeometry.slotCount != slotCount
        || sectorGeometry.innerRadius != innerRadius
        || sectorGeometry.outerRadius != outerRadius) {
      sectorGeometry = new SectorGeometry(slotCount, innerRadius, outerRadius);
    }
    return sectorGeometry;
  }

  /**
   * The container is compared by reference, so a new ItemStack instance rebuilds the cache even
   * within one tick; with no player the tick key is Integer.MIN_VALUE.
   */
  private static FrameData getFrameData(ItemStack container, int slotCount) {
    var player = Minecraft.getInstance().player;
    int tick = player == null ? Integer.MIN_VALUE : player.tickCount;
    if (frameData == null
        || frameData.container != container
        || frameData.tick != tick
        || frameData.stacks.length != slotCount) {
      frameData = new FrameData(container, tick, slotCount);
    }
    return frameData;
  }

  private static final class FrameData {
    private final ItemStack container;
    private final int tick;
    private final ItemStack[] stacks;
    private final boolean[] enabled;
    private final boolean[] active;
    private final int enabledCount;

    /**
     * Storage is read once per slot here, so drawRadial's passes share one snapshot per tick.
     */
    private FrameData(ItemStack container, int tick, int slotCount) {
      this.container = container;
      this.tick = tick;
      stacks = new ItemStack[slotCount];
      enabled = new boolean[slotCount];
      active = new boolean[slotCount];
      int enabledCount = 0;
      for (int i = 0; i < slotCount; i++) {
        stacks[i] = PotionSlotStorage.getPotionStack(container, i);
        enabled[i] = PotionSlotStorage.isEnabled(container, i);
        // Only non-empty slots can be active, either through an effect already on the player or
        // through a queued visual from the input handler.
        active[i] =
            !stacks[i].isEmpty()
                && (hasActivePotionEffects(stacks[i]) || RadialInputHandler.isQueuedVisual(i));
        if (enabled[i]) enabledCount++;
      }
      // drawStatus shows this number as the auto slot count.
      this.enabledCount = enabledCount;
    }
  }

  // Precomputes the ring as 2px-high horizontal runs per sector so each frame only fills rectangles.
  private static final class SectorGeometry {
    /**
     * Cache keys compared by getSectorGeometry.
     */
    private final int slotCount;
    private final int innerRadius;
    private final int outerRadius;
    private final List<SectorRun>[] runs;

    private SectorGeometry(int slotCount, int innerRadius, int outerRadius) {
      this.slotCount = slotCount;
      this.innerRadius = innerRadius;
      this.outerRadius = outerRadius;
      // Generic arrays cannot be created directly, so a raw List array is used.
      runs = new List[slotCount];
      for (int i = 0; i < slotCount; i++) {
        runs[i] = new ArrayList<>();
      }

      double sectorSize = Math.PI * 2.0D / slotCount;
      int innerSquared = innerRadius * innerRadius;
      int outerSquared = outerRadius * outerRadius;
      // Samples the bounding square on a 2px grid; x runs to outerRadius+2 so one extra sample
      // always closes any run still open at the right edge.
      for (int y = -outerRadius; y <= outerRadius; y += 2) {
        int[] runStarts = new int[slotCount];
        Arrays.fill(runStarts, Integer.MIN_VALUE);
        for (int x = -outerRadius; x <= outerRadius + 2; x += 2) {
          int sector = -1;
          int radiusSquared = x * x + y * y;
          // The x <= outerRadius test makes that extra sample belong to no sector.
          if (x <= outerRadius && radiusSquared >= innerSquared && radiusSquared <= outerSquared) {
            // Adding pi/2 makes angle 0 point straight up, matching slotCenterAngle. With 4 slots,
            // point (40,0) gives atan2 0, so the angle is pi/2 and floor((pi/2+pi/4)/(pi/2)) = 1,
            // slot 1 on the right.
            double angle = Math.atan2(y, x) + Math.PI / 2.0D;
            if (angle < 0.0D) angle += Math.PI * 2.0D;
            // Adding half a sector centres each sector on its slot's angle, and floorMod wraps the
            // last half-sector (index slotCount) back to 0.
            sector =
                Math.floorMod((int) Math.floor((angle + sectorSize * 0.5D) / sectorSize), slotCount);
          }

          // A run opens at the first sample inside a sector and closes at the first sample outside
          // it, so every width is a positive multiple of 2.
          for (int slot = 0; slot < slotCount; slot++) {
            if (sector == slot && runStarts[slot] == Integer.MIN_VALUE) {
              runStarts[slot] = x;
            } else if (sector != slot && runStarts[slot] != Integer.MIN_VALUE) {
              runs[slot].add(new SectorRun(runStarts[slot], y, x - runStarts[slot]));
              runStarts[slot] = Integer.MIN_VALUE;
            }
          }
        }
      }
    }
  }

  /**
   * Offset from the ring centre plus width in pixels; height is fixed at 2 by drawSector.
   */
  private record SectorRun(int x, int y, int width) {}

  /**
   * Clamps each channel to 0..255 before packing, so out-of-range inputs cannot bleed into other
   * channels; argb(255, 70, 255, 80) is 0xFF46FF50.
   */
  private static int argb(int a, int r, int g, int b) {
    a = Mth.clamp(a, 0, 255);
    r = Mth.clamp(r, 0, 255);
    g = Mth.clamp(g, 0, 255);
    b = Mth.clamp(b, 0, 255);
    return (a << 24) | (r << 16) | (g << 8) | b;
  }

}
