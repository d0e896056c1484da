/*
 * Holds the arguments for one of four TV composables and forwards them when called with a composer
 * and an int. Each kind has a constructor that stores subject, extra and the shared flags,
 * modifier and ints. invoke switches on kind, casts subject and extra to that branch's types, and
 * passes them on with selected, focused, onClick and modifier.
 */
package app.core;

import com.dorrorio.tv.media.TvClassificationLevel;
import com.dorrorio.tv.media.composables.TvClassificationDialogKt;
import com.dorrorio.tv.player.composables.TvPlayerControlsKt;
import com.dorrorio.tv.player.composables.TvPlayerServersPanelKt;
import com.dorrorio.tv.profiles.TvProfileManagementScreenKt;

public final class TvScreenLambda implements BinaryFunction {
    /**
     * Selects the branch in invoke: 0 classification option, 1 play or pause button, 2 player
     * server row, and any other value the setting row.
     */
    public final byte kind;
    /**
     * Depends on kind: a classification level, a SelectionCallback, a server option or a label
     * string.
     */
    public final Object subject;
    public final boolean selected;
    public final boolean focused;
    /**
     * Depends on kind: an IconSource for kinds 0 and 1, a string for kind 2, and a Boolean for
     * kind 3.
     */
    public final Object extra;
    public final NoArgAction onClick;
    public final ScreenModifier modifier;
    public final int changed;
    public final int defaults;

    public TvScreenLambda(TvClassificationLevel level, boolean selected, boolean focused, IconSource icon, NoArgAction onClick, ScreenModifier modifier, int changed, int defaults) {
        this.kind = 0;
        this.subject = level;
        this.selected = selected;
        this.focused = focused;
        this.extra = icon;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object value) {
        switch (this.kind) {
            case 0: {
                TvClassificationLevel level = (TvClassificationLevel) this.subject;
                IconSource icon = (IconSource) this.extra;
                UiComposer composer = (UiComposer) obj;
                // The int arrives boxed and is unboxed here; a null would throw
                // NullPointerException.
                int intValue = (Integer) value;
                return TvClassificationDialogKt.classificationOption(level, this.selected, this.focused, icon, this.onClick, this.modifier, this.changed, this.defaults, composer, intValue);
            }
            case 1: {
                IconSource icon = (IconSource) this.extra;
                // For kind 1 the subject slot carries the SelectionCallback, which is passed after
                // onClick.
                SelectionCallback callback = (SelectionCallback) this.subject;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                return TvPlayerControlsKt.playPauseButton(this.selected, this.focused, icon, this.onClick, callback, this.modifier, this.changed, this.defaults, composer, intValue);
            }
            case 2: {
                ServerOption serverOption = (ServerOption) this.subject;
                String str = (String) this.extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                // Server rows pass the extra string second, before selected and focused.
                return TvPlayerServersPanelKt.PlayerServerRowContent(serverOption, str, this.selected, this.focused, this.onClick, this.modifier, this.changed, this.defaults, composer, intValue);
            }
            // Reached for every kind other than 0 to 2; the label constructor is the only one that
            // sets kind 3.
            default: {
                String label = (String) this.subject;
                // The Boolean is passed as it is, so a null from the constructor reaches
                // renderSettingRow as null.
                Boolean bool = (Boolean) this.extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                // renderSettingRow takes modifier before onClick, the reverse of the other three
                // branches.
                return TvProfileManagementScreenKt.renderSettingRow(label, bool, this.selected, this.focused, this.modifier, this.onClick, this.changed, this.defaults, composer, intValue);
            }
        }
    }

    public TvScreenLambda(String label, Boolean bool, boolean selected, boolean focused, ScreenModifier modifier, NoArgAction onClick, int changed, int defaults) {
        this.kind = 3;
        this.subject = label;
        this.extra = bool;
        this.selected = selected;
        this.focused = focused;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    public TvScreenLambda(ServerOption serverOption, String str, boolean selected, boolean focused, NoArgAction onClick, ScreenModifier modifier, int changed, int defaults) {
        this.kind = 2;
        this.subject = serverOption;
        this.extra = str;
        this.selected = selected;
        this.focused = focused;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The play or pause constructor stores no label or level; the callback goes into subject.
     */
    public TvScreenLambda(boolean selected, boolean focused, IconSource icon, NoArgAction onClick, SelectionCallback callback, ScreenModifier modifier, int changed, int defaults) {
        this.kind = 1;
        this.selected = selected;
        this.focused = focused;
        this.extra = icon;
        this.onClick = onClick;
        this.subject = callback;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
