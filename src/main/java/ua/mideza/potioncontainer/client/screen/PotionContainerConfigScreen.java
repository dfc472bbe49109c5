/*
 * Edits a copy of the mod's config values in a scrollable screen of four panels and writes them
 * back through Config.saveClientChanges only when Done is pressed; closing the screen any other
 * way returns to the parent without saving. init lays widgets out in content coordinates recorded
 * as ContentWidget entries, and updateWidgetPositions shifts them by scrollAmount whenever wheel,
 * click or drag scrolling changes it. render draws the panels and labels separately through
 * renderSections, which repeats the row counts and offsets of the add*Section methods, so the two
 * must be changed together.
 */
package ua.mideza.potioncontainer.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import ua.mideza.potioncontainer.Config;
import ua.mideza.potioncontainer.PotionSlotStorage;
import ua.mideza.potioncontainer.compat.CuriosCompat;

public final class PotionContainerConfigScreen extends Screen {
    /**
     * Height of the title band; the scrollable viewport begins directly below it.
     */
    private static final int HEADER_HEIGHT = 24;
    /**
     * Space kept below the viewport for the Done button, which sits 24 pixels above the bottom
     * edge and is 20 pixels tall.
     */
    private static final int FOOTER_HEIGHT = 30;
    private static final int PANEL_GAP = 6;
    private static final int PANEL_PADDING = 8;
    /**
     * Vertical step between rows; within a row the label starts 3 pixels below the row top and the
     * widget 13 pixels below it.
     */
    private static final int ROW_HEIGHT = 38;
    private static final int SCROLLBAR_WIDTH = 6;

    /**
     * Screen restored both by Done and by onClose.
     */
    private final Screen parent;
    private final List<ContentWidget> contentWidgets = new ArrayList<>();
    /**
     * Working copies of the settings, loaded from Config in the constructor and updated by widget
     * callbacks; they persist across re-init, so edits survive a resize.
     */
    private boolean autoRefillButton;
    private int menuStackCount;
    private int potionStackLimit;
    private boolean requireCurioEquipped;
    private boolean drinkSlowdown;
    private int drinkSlowdownSeconds;
    private int drinkSlowdownAmplifier;
    private int drinkPauseTicks;
    private int drinkSoundIntervalTicks;
    private int radialInnerRadius;
    private int radialOuterRadius;
    private int radialIconRadius;
    private int radialDeadzoneRadius;

    /**
     * Layout values set by init: the panel's horizontal span, the viewport bounds in screen
     * pixels, and the total content height that sets the scroll limit.
     */
    private int panelLeft;
    private int panelWidth;
    private int viewportTop;
    private int viewportBottom;
    private int contentHeight;
    /**
     * Scroll offset in pixels from the top of the content, kept within 0..maxScroll().
     */
    private double scrollAmount;
    /**
     * True only while a left-button press that began on the scrollbar track is held.
     */
    private boolean draggingScrollbar;

    public PotionContainerConfigScreen(Screen parent) {
        super(Component.translatable("screen.potion_container.config"));
        this.parent = parent;
        this.autoRefillButton = Config.enableAutoRefillButton;
        this.menuStackCount = Config.menuStackCount;
        this.potionStackLimit = Config.potionStackLimit;
        this.requireCurioEquipped = Config.requireCurioEquipped;
        this.drinkSlowdown = Config.enableDrinkSlowdown;
        this.drinkSlowdownSeconds = Config.drinkSlowdownSeconds;
        this.drinkSlowdownAmplifier = Config.drinkSlowdownAmplifier;
        this.drinkPauseTicks = Config.drinkPauseTicks;
        this.drinkSoundIntervalTicks = Config.drinkSoundIntervalTicks;
        this.radialInnerRadius = Config.radialInnerRadius;
        this.radialOuterRadius = Config.radialOuterRadius;
        this.radialIconRadius = Config.radialIconRadius;
        this.radialDeadzoneRadius = Config.radialDeadzoneRadius;
    }

    @Override
    protected void init() {
        // init runs again on every resize, so the list is emptied to drop entries for the previous
        // layout's widgets.
        this.contentWidgets.clear();
        this.viewportTop = HEADER_HEIGHT;
        // Keeps the viewport at least 20 pixels tall even when the window is shorter than header
        // plus footer.
        this.viewportBottom = Math.max(this.viewportTop + 20, this.height - FOOTER_HEIGHT);
        // Panel width follows the window width minus 24, bounded to 176..360; a width of 427 gives
        // 360 with left edge 33, and a width of 180 gives 176 with left edge 2.
        this.panelWidth = Math.min(360, Math.max(176, this.width - 24));
        this.panelLeft = (this.width - this.panelWidth) / 2;

        // Each section returns the content y where the next one starts; with 3, 1, 5 and 4 rows
        // the sections end at 652, so contentHeight is 658.
        int contentY = PANEL_GAP;
        contentY = addStorageSection(contentY);
        contentY = addCuriosSection(contentY);
        contentY = addDrinkingSection(contentY);
        contentY = addRadialSection(contentY);
        this.contentHeight = contentY + PANEL_GAP;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> saveAndClose())
                .bounds(this.width / 2 - 75, this.height - 24, 150, 20)
                .build());
        // A resize can shrink maxScroll below the kept offset, so the offset is clamped before
        // widgets are placed.
        this.scrollAmount = Mth.clamp(this.scrollAmount, 0, maxScroll());
        updateWidgetPositions();
    }

    private int addStorageSection(int y) {
        // Rows start under the panel's 24-pixel title area; the returned y equals renderSection's
        // panel height plus the gap, keeping widgets and panels aligned.
        int firstRowY = y + 24;
        addToggle(firstRowY, this.autoRefillButton, value -> this.autoRefillButton = value);
        addNumber(firstRowY + ROW_HEIGHT, this.menuStackCount, 2, PotionContainerConfigScreen::clampSlots, value -> this.menuStackCount = value);
        addNumber(firstRowY + ROW_HEIGHT * 2, this.potionStackLimit, 2, PotionContainerConfigScreen::clampStackLimit, value -> this.potionStackLimit = value);
        return y + 24 + ROW_HEIGHT * 3 + PANEL_PADDING + PANEL_GAP;
    }

    private int addCuriosSection(int y) {
        int rowY = y + 24;
        CycleButton<Boolean> curios = addToggle(rowY, this.requireCurioEquipped, value -> this.requireCurioEquipped = value);
        // Without Curios the toggle is greyed out and the setting is forced off, so Done saves
        // false.
        curios.active = CuriosCompat.isLoaded();
        if (!curios.active) {
            this.requireCurioEquipped = false;
        }
        return y + 24 + ROW_HEIGHT + PANEL_PADDING + PANEL_GAP;
    }

    private int addDrinkingSection(int y) {
        int firstRowY = y + 24;
        addToggle(firstRowY, this.drinkSlowdown, value -> this.drinkSlowdown = value);
        addNumber(firstRowY + ROW_HEIGHT, this.drinkSlowdownSeconds, 3, PotionContainerConfigScreen::clampSlowdown, value -> this.drinkSlowdownSeconds = value);
        addNumber(firstRowY + ROW_HEIGHT * 2, this.drinkSlowdownAmplifier, 2, PotionContainerConfigScreen::clampAmplifier, value -> this.drinkSlowdownAmplifier = value);
        addNumber(firstRowY + ROW_HEIGHT * 3, this.drinkPauseTicks, 3, PotionContainerConfigScreen::clampPauseTicks, value -> this.drinkPauseTicks = value);
        addNumber(firstRowY + ROW_HEIGHT * 4, this.drinkSoundIntervalTicks, 2, PotionContainerConfigScreen::clampSoundInterval, value -> this.drinkSoundIntervalTicks = value);
        return y + 24 + ROW_HEIGHT * 5 + PANEL_PADDING + PANEL_GAP;
    }

    private int addRadialSection(int y) {
        int firstRowY = y + 24;
        addNumber(firstRowY, this.radialInnerRadius, 3, PotionContainerConfigScreen::clampInnerRadius, value -> this.radialInnerRadius = value);
        addNumber(firstRowY + ROW_HEIGHT, this.radialOuterRadius, 3, PotionContainerConfigScreen::clampOuterRadius, value -> this.radialOuterRadius = value);
        addNumber(firstRowY + ROW_HEIGHT * 2, this.radialIconRadius, 3, PotionContainerConfigScreen::clampIconRadius, value -> this.radialIconRadius = value);
        addNumber(firstRowY + ROW_HEIGHT * 3, this.radialDeadzoneRadius, 3, PotionContainerConfigScreen::clampDeadzoneRadius, value -> this.radialDeadzoneRadius = value);
        return y + 24 + ROW_HEIGHT * 4 + PANEL_PADDING + PANEL_GAP;
    }

    private CycleButton<Boolean> addToggle(int contentY, boolean initialValue, Consumer<Boolean> setter) {
        // Widgets are created at y 0; their real y is set by updateWidgetPositions from the
        // content y given to addContentWidget.
        CycleButton<Boolean> button = CycleButton.onOffBuilder(initialValue)
                .displayOnlyValue()
                .create(this.panelLeft + PANEL_PADDING, 0, this.panelWidth - PANEL_PADDING * 2, 20, Component.empty(), (cycleButton, value) -> setter.accept(value));
        addContentWidget(button, contentY + 13);
        return button;
    }

    /**
     * Builds one row of minus button, digit field and plus button sharing a clamp and a setter;
     * maxLength limits the digits typed, and the clamp limits the stored value.
     */
    private void addNumber(int contentY, int initialValue, int maxLength, IntUnaryOperator clampValue, IntConsumer setter) {
        int buttonWidth = 28;
        // Leaves room for two 28-pixel buttons with a 4-pixel gap on each side of the field; a
        // panel width of 360 gives a 280-pixel field.
        int fieldWidth = this.panelWidth - PANEL_PADDING * 2 - buttonWidth * 2 - 8;
        int groupX = this.panelLeft + PANEL_PADDING;
        EditBox box = new EditBox(this.font, groupX + buttonWidth + 4, 0, fieldWidth, 20, Component.empty());
        box.setMaxLength(maxLength);
        // Only digits pass the filter, and maxLength keeps input to 2 or 3 characters, so parseInt
        // cannot overflow here.
        box.setFilter(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
        box.setValue(Integer.toString(initialValue));
        box.setResponder(value -> {
            // An emptied field leaves the last stored value unchanged rather than storing zero.
            if (value.isEmpty()) {
                return;
            }
            try {
                setter.accept(clampValue.applyAsInt(Integer.parseInt(value)));
            } catch (NumberFormatException ignored) {
                setter.accept(clampValue.applyAsInt(1));
            }
        });

        Button minus = Button.builder(Component.literal("-"), button -> {
            // Reads the current text, falling back to the row's starting value when the field is
            // empty; for an empty row that started at 5, minus stores 4.
            int value = parseInput(box, initialValue);
            int newValue = clampValue.applyAsInt(value - 1);
            setter.accept(newValue);
            // Writes the clamped result back so the field shows the stored value; at a stack limit
            // of 64, plus yields 64 again.
            box.setValue(Integer.toString(newValue));
        }).bounds(groupX, 0, buttonWidth, 20).build();
        Button plus = Button.builder(Component.literal("+"), button -> {
            int value = parseInput(box, initialValue);
            int newValue = clampValue.applyAsInt(value + 1);
            setter.accept(newValue);
            box.setValue(Integer.toString(newValue));
        }).bounds(groupX + this.panelWidth - PANEL_PADDING * 2 - buttonWidth, 0, buttonWidth, 20).build();

        addContentWidget(minus, contentY + 13);
        addContentWidget(box, contentY + 13);
        addContentWidget(plus, contentY + 13);
    }

    private static int parseInput(EditBox box, int fallback) {
        try {
            return Integer.parseInt(box.getValue());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Records the widget's unscrolled y for later positioning and registers it with the screen for
     * drawing and input.
     */
    private void addContentWidget(AbstractWidget widget, int contentY) {
        this.contentWidgets.add(new ContentWidget(widget, contentY));
        this.addRenderableWidget(widget);
    }

    private void saveAndClose() {
        Config.saveClientChanges(
                this.autoRefillButton,
                this.menuStackCount,
                this.potionStackLimit,
                this.requireCurioEquipped,
                this.drinkSlowdown,
                this.drinkSlowdownSeconds,
                this.drinkSlowdownAmplifier,
                this.drinkPauseTicks,
                this.drinkSoundIntervalTicks,
                this.radialInnerRadius,
                this.radialOuterRadius,
                this.radialIconRadius,
                this.radialDeadzoneRadius
        );
        // Settings are saved before the parent screen is restored.
        this.minecraft.setScreen(this.parent);
    }

    private void updateWidgetPositions() {
        for (ContentWidget contentWidget : this.contentWidgets) {
            // Content y becomes screen y by adding viewportTop and subtracting the scroll; content
            // y 43 with scroll 20 gives 24 + 43 - 20 = 47.
            int y = this.viewportTop + contentWidget.contentY - (int) this.scrollAmount;
            contentWidget.widget.setY(y);
            // Widgets are drawn after the scissor is disabled, so any widget not wholly inside the
            // viewport is hidden instead of overlapping the header or footer.
            contentWidget.widget.visible = y >= this.viewportTop && y + contentWidget.widget.getHeight() <= this.viewportBottom;
        }
    }

    private int maxScroll() {
        // Zero when the content fits; 658 pixels of content in a 186-pixel viewport (window height
        // 240) allow 472 pixels of scroll.
        return Math.max(0, this.contentHeight - (this.viewportBottom - this.viewportTop));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseY >= this.viewportTop && mouseY < this.viewportBottom && maxScroll() > 0) {
            // Each wheel notch moves 24 pixels; a positive scrollY (wheel up) lowers the offset
            // toward the top.
            this.scrollAmount = Mth.clamp(this.scrollAmount - scrollY * 24.0, 0, maxScroll());
            updateWidgetPositions();
            return true;
        }
        // Outside the viewport, or when nothing can scroll, the event goes on to the widgets.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left press on the track starts a drag and jumps the content to that point at once.
        if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingScrollbar && button == 0) {
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any button ends a drag.
        this.draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        // The track sits 4 pixels right of the panel; the hit test fails when nothing scrolls,
        // matching renderScrollbar drawing no bar.
        int scrollbarX = this.panelLeft + this.panelWidth + 4;
        return maxScroll() > 0
                && mouseX >= scrollbarX
                && mouseX < scrollbarX + SCROLLBAR_WIDTH
                && mouseY >= this.viewportTop
                && mouseY < this.viewportBottom;
    }

    private void setScrollFromMouse(double mouseY) {
        int viewportHeight = this.viewportBottom - this.viewportTop;
        int thumbHeight = scrollbarThumbHeight(viewportHeight);
        // At least 1, so the division below never divides by zero when the thumb fills the
        // viewport.
        double trackHeight = Math.max(1, viewportHeight - thumbHeight);
        // Centres the thumb on the cursor: with viewport 186, thumb 52 and track 134, mouseY 117
        // gives travel 67 and scroll 67 / 134 * 472 = 236.
        double clickedTravel = mouseY - this.viewportTop - thumbHeight / 2.0;
        this.scrollAmount = Mth.clamp(clickedTravel / trackHeight * maxScroll(), 0, maxScroll());
        updateWidgetPositions();
    }

    private int scrollbarThumbHeight(int viewportHeight) {
        // Thumb length scales as viewport squared over content, never below 20 and, through the
        // max in the divisor, never above the viewport; 186 * 186 / 658 gives 52.
        return Math.max(20, viewportHeight * viewportHeight / Math.max(viewportHeight, this.contentHeight));
    }

    @Override
    public void onClose() {
        // Leaves without calling Config.saveClientChanges, so edits made here are dropped.
        this.minecraft.setScreen(this.parent);
    }

    /**
     * Both background hooks draw nothing, so the super.render call in render paints only widgets
     * over the panels already drawn instead of covering them.
     */
    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Header and footer bands are filled outside the scissor so they frame the scrolling area.
        graphics.fill(0, 0, this.width, HEADER_HEIGHT, 0x90101010);
        graphics.fill(0, this.viewportBottom, this.width, this.height, 0x90101010);
        graphics.hLine(0, this.width, this.viewportBottom, 0xFF606060);
        graphics.drawString(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, 7, 0xFFFFFFFF, false);

        // Panels are clipped to the viewport so scrolled-off parts never draw over the header or
        // footer.
        graphics.enableScissor(0, this.viewportTop, this.width, this.viewportBottom);
        renderSections(graphics);
        graphics.disableScissor();
        // Widgets are drawn after the panels so they sit on top; the scrollbar is drawn last.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderScrollbar(graphics);
    }

    /**
     * Row counts and label order must match the add*Section methods; the Curios label switches to
     * a not-installed message when the mod is absent.
     */
    private void renderSections(GuiGraphics graphics) {
        int y = PANEL_GAP;
        y = renderSection(graphics, y, 3, "config.potion_container.section.storage",
                "config.potion_container.auto_refill_button",
                "config.potion_container.menu_stack_count.label",
                "config.potion_container.potion_stack_limit");
        y = renderSection(graphics, y, 1, "config.potion_container.section.curios",
                CuriosCompat.isLoaded()
                        ? "config.potion_container.require_curio_equipped"
                        : "config.potion_container.curios_not_installed");
        y = renderSection(graphics, y, 5, "config.potion_container.section.drinking",
                "config.potion_container.drink_slowdown",
                "config.potion_container.drink_slowdown_seconds",
                "config.potion_container.drink_slowdown_amplifier",
                "config.potion_container.drink_pause_ticks",
                "config.potion_container.drink_sound_interval_ticks");
        renderSection(graphics, y, 4, "config.potion_container.section.radial",
                "config.potion_container.radial_inner_radius",
                "config.potion_container.radial_outer_radius",
                "config.potion_container.radial_icon_radius",
                "config.potion_container.radial_deadzone_radius");
    }

    private int renderSection(GuiGraphics graphics, int contentY, int rows, String titleKey, String... labels) {
        // Uses the same content-to-screen mapping as updateWidgetPositions so panels and widgets
        // scroll together.
        int panelTop = this.viewportTop + contentY - (int) this.scrollAmount;
        // A five-row panel is 24 + 190 + 8 = 222 pixels tall.
        int panelHeight = 24 + rows * ROW_HEIGHT + PANEL_PADDING;
        graphics.fill(this.panelLeft, panelTop, this.panelLeft + this.panelWidth, panelTop + panelHeight, 0xCC202226);
        graphics.renderOutline(this.panelLeft, panelTop, this.panelWidth, panelHeight, 0xFF65686D);
        graphics.drawString(this.font, Component.translatable(titleKey), this.panelLeft + PANEL_PADDING, panelTop + PANEL_PADDING, 0xFFFFFFFF, false);

        for (int i = 0; i < labels.length; i++) {
            // 27 pixels below the panel top puts each label 3 pixels below its row top and 10
            // above its widget.
            int labelY = panelTop + 27 + i * ROW_HEIGHT;
            drawWrappedLabel(graphics, Component.translatable(labels[i]), this.panelLeft + PANEL_PADDING, labelY, this.panelWidth - PANEL_PADDING * 2, 0xFFBFC2C7);
        }
        return contentY + panelHeight + PANEL_GAP;
    }

    /**
     * Wraps the label to the given width and draws at most two lines, 9 pixels apart; any further
     * lines are not drawn.
     */
    private void drawWrappedLabel(GuiGraphics graphics, Component label, int x, int y, int width, int color) {
        int line = 0;
        for (FormattedCharSequence sequence : this.font.split(label, width)) {
            if (line >= 2) {
                break;
            }
            graphics.drawString(this.font, sequence, x, y + line * 9, color, false);
            line++;
        }
    }

    private void renderScrollbar(GuiGraphics graphics) {
        if (maxScroll() <= 0) {
            return;
        }
        int x = this.panelLeft + this.panelWidth + 4;
        int viewportHeight = this.viewportBottom - this.viewportTop;
        int thumbHeight = scrollbarThumbHeight(viewportHeight);
        int thumbTravel = viewportHeight - thumbHeight;
        // The thumb offset is proportional to the scroll; scroll 236 of 472 with 134 pixels of
        // travel puts the thumb 67 pixels below the viewport top.
        int thumbY = this.viewportTop + (int) (thumbTravel * this.scrollAmount / maxScroll());
        graphics.fill(x, this.viewportTop, x + SCROLLBAR_WIDTH, this.viewportBottom, 0x80303030);
        graphics.fill(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFD0D0D0);
    }

    /**
     * Each clamp bounds one setting and is applied to typed, incremented and decremented values
     * alike; clampSlots(0) gives 1.
     */
    private static int clampSlots(int value) {
        return Math.max(1, Math.min(PotionSlotStorage.MAX_SLOT_COUNT, value));
    }

    private static int clampStackLimit(int value) {
        return Math.max(1, Math.min(64, value));
    }

    private static int clampSlowdown(int value) {
        return Math.max(0, Math.min(120, value));
    }

    private static int clampAmplifier(int value) {
        return Math.max(0, Math.min(10, value));
    }

    private static int clampPauseTicks(int value) {
        return Math.max(0, Math.min(200, value));
    }

    private static int clampSoundInterval(int value) {
        return Math.max(1, Math.min(40, value));
    }

    private static int clampInnerRadius(int value) {
        return Math.max(1, Math.min(300, value));
    }

    private static int clampOuterRadius(int value) {
        // The outer radius has a floor of 16, whereas the other radii allow 0 or 1.
        return Math.max(16, Math.min(500, value));
    }

    private static int clampIconRadius(int value) {
        return Math.max(1, Math.min(500, value));
    }

    private static int clampDeadzoneRadius(int value) {
        return Math.max(0, Math.min(300, value));
    }

    /**
     * Pairs a widget with its unscrolled y in content coordinates, the one value
     * updateWidgetPositions needs to place it.
     */
    private record ContentWidget(AbstractWidget widget, int contentY) {
    }
}
