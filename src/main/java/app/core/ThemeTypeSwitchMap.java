/*
 * Builds a lookup table that turns each ThemeType constant into a fixed case number from 1 to 31.
 * Code can then branch on the table entries rather than on the enum's ordinals. The table is
 * filled once in the static initializer and published through a single public static array.
 */
package app.core;

import com.dorrorio.domain.model.preferences.ThemeType;

public abstract class ThemeTypeSwitchMap {
    /**
     * The array is indexed by ordinal(); an entry left at 0 means the constant was given no case
     * number.
     */
    public static final int[] $SwitchMap$com$dorrorio$domain$model$preferences$ThemeType;

    static {
        // Sizing by values().length makes every ordinal present at runtime a valid index,
        // including constants not listed below, whose entries stay 0.
        int[] mapping = new int[ThemeType.values().length];
        // Each assignment sits in its own try block. If a listed constant is absent from ThemeType
        // at runtime, the NoSuchFieldError skips just that entry and the rest of the table is
        // still filled.
        try {
            mapping[ThemeType.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.DYNAMIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.CATPPUCCIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.CLOUDFLARE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.COTTON_CANDY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, DOOM always maps to 6 whatever its ordinal is: if DOOM had ordinal 2,
            // mapping[2] would hold 6.
            mapping[ThemeType.DOOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.GREEN_APPLE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.GRUVBOX.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.KANAGAWA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.LAVENDER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.MIDNIGHT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.MOCHA.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.STRAWBERRY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.TIDAL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.NORD.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.ROSE_PINE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.TAKO_GREEN.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.TOKYO_NIGHT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.YIN_YANG.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.YOTSUBA.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.SAPPHIRE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.SUNSET.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.OCEAN.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.FOREST.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.ROSE_GOLD.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.VIOLET.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.AMBER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.CORAL.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.SLATE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.DRACULA.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeType.MONOCHROME.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every entry is written, so readers see the completed
        // table once class initialization ends.
        $SwitchMap$com$dorrorio$domain$model$preferences$ThemeType = mapping;
    }
}
