/*
 * Holds the arguments for one of six TV list or card composables and forwards them when called
 * with a composer and an int. Each constructor fixes kind and fills subject, extra, onClick,
 * selected and the two ints. invoke switches on kind, casts subject and extra to that branch's
 * types and passes everything to the matching renderer. Every call reads the same stored fields,
 * so one instance can be invoked many times.
 */
package app.core;

import com.dorrorio.domain.model.device.Device;
import com.dorrorio.domain.model.serie.Season;
import com.dorrorio.domain.model.stream.ExtractedVideo;
import com.dorrorio.domain.model.subscription.Plan;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;
import com.dorrorio.tv.profiles.TvProfilesDialogsKt;
import com.dorrorio.tv.servers.composables.TvServersPanesKt;
import com.dorrorio.tv.settings.TvDevicesScreenKt;
import com.dorrorio.tv.subscription.composables.TvSubscriptionSectionsKt;
import com.dorrorio.tv.ui.components.TvPosterCard;
import com.dorrorio.tv.ui.components.TvPosterCardKt;

public final class ComposeContentLambda implements BinaryFunction {
    /**
     * Selects the branch in invoke: 0 season tab, 1 device row, 2 poster card, 3 dialog option, 4
     * video source row, and any other value the plan card.
     */
    public final byte kind;
    public final Object subject;
    public final NoArgAction onClick;
    public final boolean selected;
    /**
     * Holds a ScreenModifier for every kind except 3, where it holds the SelectionCallback; invoke
     * casts it to match.
     */
    public final Object extra;
    /**
     * changed and defaults go to every renderer unchanged, just ahead of the composer and the int.
     */
    public final int changed;
    public final int defaults;

    /**
     * Video source row constructor; always sets kind 4.
     */
    public ComposeContentLambda(ExtractedVideo video, NoArgAction onClick, boolean selected, ScreenModifier modifier, int changed, int defaults) {
        this.kind = 4;
        this.subject = video;
        this.onClick = onClick;
        this.selected = selected;
        this.extra = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object value) {
        byte kind = this.kind;
        Object extra = this.extra;
        Object subject = this.subject;
        switch (kind) {
            case 0: {
                Season season = (Season) subject;
                ScreenModifier modifier = (ScreenModifier) extra;
                UiComposer composer = (UiComposer) obj;
                // The int arrives boxed; a null value would throw NullPointerException when
                // unboxed.
                int intValue = (Integer) value;
                return TvDetailsSectionsKt.seasonTab(season, this.selected, this.onClick, modifier, this.changed, this.defaults, composer, intValue);
            }
            case 1: {
                Device device = (Device) subject;
                ScreenModifier modifier = (ScreenModifier) extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                return TvDevicesScreenKt.deviceRow(device, this.selected, this.onClick, modifier, this.changed, this.defaults, composer, intValue);
            }
            case 2: {
                TvPosterCard card = (TvPosterCard) subject;
                ScreenModifier modifier = (ScreenModifier) extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                // posterCard takes onClick and modifier before selected. The argument order
                // differs between renderers, so each call must follow its own signature.
                return TvPosterCardKt.posterCard(card, this.onClick, modifier, this.selected, this.changed, this.defaults, composer, intValue);
            }
            case 3: {
                String title = (String) subject;
                SelectionCallback onSelect = (SelectionCallback) extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                // Here extra goes in as a SelectionCallback between selected and onClick, and this
                // kind stores no modifier.
                return TvProfilesDialogsKt.dialogOption(title, this.selected, onSelect, this.onClick, this.changed, this.defaults, composer, intValue);
            }
            case 4: {
                ExtractedVideo video = (ExtractedVideo) subject;
                ScreenModifier modifier = (ScreenModifier) extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                // videoSourceRow takes onClick before selected.
                return TvServersPanesKt.videoSourceRow(video, this.onClick, this.selected, modifier, this.changed, this.defaults, composer, intValue);
            }
            // Reached for every kind other than 0 to 4; the subject must then be a Plan, or the
            // cast throws ClassCastException.
            default: {
                Plan plan = (Plan) subject;
                ScreenModifier modifier = (ScreenModifier) extra;
                UiComposer composer = (UiComposer) obj;
                int intValue = (Integer) value;
                return TvSubscriptionSectionsKt.planCard(plan, this.selected, this.onClick, modifier, this.changed, this.defaults, composer, intValue);
            }
        }
    }

    public ComposeContentLambda(TvPosterCard card, NoArgAction onClick, ScreenModifier modifier, boolean selected, int changed, int defaults) {
        this.kind = 2;
        this.subject = card;
        this.onClick = onClick;
        this.extra = modifier;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * General constructor for kinds whose extra is a ScreenModifier, such as season, device and
     * plan. The caller supplies kind, and passing 3 would make invoke's cast of extra to
     * SelectionCallback fail.
     */
    public ComposeContentLambda(Object subject, boolean selected, NoArgAction onClick, ScreenModifier modifier, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.subject = subject;
        this.selected = selected;
        this.onClick = onClick;
        this.extra = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Dialog option constructor; sets kind 3 and stores onSelect in extra.
     */
    public ComposeContentLambda(String title, boolean selected, SelectionCallback onSelect, NoArgAction onClick, int changed, int defaults) {
        this.kind = 3;
        this.subject = title;
        this.selected = selected;
        this.extra = onSelect;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }
}
