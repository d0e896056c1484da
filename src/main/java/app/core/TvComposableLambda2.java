/*
 * One BinaryFunction class stands in for many Compose recomposition callbacks, and the kind byte
 * chosen at construction decides which composable invoke calls. invoke takes the composer and a
 * boxed Integer, casts the three stored objects to the types its target expects, and passes them
 * on with the stored key and changed values. The five-argument constructor always sets kind 0,
 * which calls StateFlows.render with flags derived from changed and returns UnitResult.INSTANCE.
 * Other kinds come from the six-argument constructor and return whatever their target returns, and
 * any kind without its own case reaches the subscription plans step.
 */
package app.core;

import com.dorrorio.domain.model.episode.LatestEpisode;
import com.dorrorio.domain.model.episode.SkippableSegments;
import com.dorrorio.domain.model.networks.Network;
import com.dorrorio.domain.model.people.Person;
import com.dorrorio.domain.model.preferences.EpisodesSortBy;
import com.dorrorio.domain.model.stream.ExtractedVideo;
import com.dorrorio.tv.browse.TvBrowseScreenKt;
import com.dorrorio.tv.browse.TvBrowseViewModel;
import com.dorrorio.tv.home.composables.TvRowCardsKt;
import com.dorrorio.tv.library.TvLibraryScreenKt;
import com.dorrorio.tv.media.TvMediaDetailsScreenKt;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;
import com.dorrorio.tv.person.TvPersonScreenKt;
import com.dorrorio.tv.person.TvPersonViewModel;
import com.dorrorio.tv.player.composables.TvPanelRow;
import com.dorrorio.tv.player.composables.TvPlayerControlsKt;
import com.dorrorio.tv.player.composables.TvPlayerPanelKt;
import com.dorrorio.tv.player.composables.TvPlayerServersPanelKt;
import com.dorrorio.tv.settings.TvDevicesScreenKt;
import com.dorrorio.tv.settings.TvDevicesViewModel;
import com.dorrorio.tv.settings.TvSettingsScreenKt;
import com.dorrorio.tv.settings.TvSettingsViewModel;
import com.dorrorio.tv.startup.TvErrorScreenKt;
import com.dorrorio.tv.startup.TvStartupError;
import com.dorrorio.tv.subscription.TvSubscriptionData;
import com.dorrorio.tv.subscription.TvSubscriptionScreenKt;
import com.dorrorio.tv.subscription.TvSubscriptionViewModel;
import com.dorrorio.tv.subscription.composables.TvSubscriptionSectionsKt;
import com.dorrorio.tv.ui.components.TvSettingsRowKt;

import java.util.List;

public final class TvComposableLambda2 implements BinaryFunction {
    /**
     * Values 0 to 17 have their own case in invoke, and any other value runs the default branch.
     */
    public final byte kind;
    /**
     * Passed as the first argument to each target, with a type that depends on the kind, such as a
     * String for kinds 2, 3 and 15.
     */
    public final Object value;
    /**
     * Passed unchanged: as render's second argument for kind 0, and after the three objects for
     * every other kind.
     */
    public final int key;
    /**
     * The second object argument, which must be a ScreenState for kind 0.
     */
    public final Object state;
    /**
     * The third object argument, which must be a ComposableContent for kind 0.
     */
    public final Object scope;
    /**
     * Other kinds pass this as is, but kind 0 passes it through updateChangedFlags with bit 0 set
     * first.
     */
    public final int changed;

    /**
     * In every branch composerObject must be a ComposerHandle and changedObject an Integer, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The fields are read into locals once, and each case casts them to its target's types, so
        // a kind paired with the wrong objects fails at the cast.
        byte b = this.kind;
        Object first = value;
        Object third = scope;
        Object second = state;
        // Each kind forwards to the restart lambda of a different composable.
        switch (b) {
            case 0: {
                ScreenState startFlag = (ScreenState) second;
                ComposableContent onRetryClick = (ComposableContent) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int i = ((Integer) changedObject).intValue();
                // Example: a changed value of 4 becomes 4 | 1 = 5 before updateChangedFlags, while
                // a value that already has bit 0 set is passed on unchanged.
                int flags = ComposeUtils.updateChangedFlags(changed | 1);
                StateFlows.render(value, key, startFlag, onRetryClick, composer, flags);
                return UnitResult.INSTANCE;
            }
            // Kinds 1 and 9 share this layout: a content BinaryFunction, then a modifier, then a
            // view model.
            case 1: {
                BinaryFunction content = (BinaryFunction) first;
                ModifierSpec modifier = (ModifierSpec) second;
                TvBrowseViewModel viewModel = (TvBrowseViewModel) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvBrowseScreenKt.invokeTvBrowseScreen(content, modifier, viewModel, key, changed, composer, changedFlags);
            }
            // Kinds 2 and 15 take a title, then the modifier, then a callback or content, so here
            // the modifier is the second object.
            case 2: {
                String title = (String) first;
                ModifierSpec modifier = (ModifierSpec) second;
                SectionCallback action = (SectionCallback) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvDetailsSectionsKt.actionSection(title, modifier, action, key, changed, composer, changedFlags);
            }
            // Both strings come before the modifier, which makes scope the modifier here.
            case 3: {
                String title = (String) first;
                String text = (String) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvDetailsSectionsKt.infoRow(title, text, modifier, key, changed, composer, changedFlags);
            }
            // Kinds 4, 6, 7, 8, 10 to 14 and the default share this layout: a data item, a
            // callback, then the modifier in scope.
            case 4: {
                EpisodesSortBy sortBy = (EpisodesSortBy) first;
                UnaryFunction onSelect = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvDetailsSectionsKt.episodesSortOption(sortBy, onSelect, modifier, key, changed, composer, changedFlags);
            }
            // Kinds 5, 16 and 17 share this layout: an onBack UnaryFunction, then the modifier,
            // then a screen view model.
            case 5: {
                UnaryFunction onBack = (UnaryFunction) first;
                ModifierSpec modifier = (ModifierSpec) second;
                TvDevicesViewModel viewModel = (TvDevicesViewModel) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvDevicesScreenKt.tvDevicesScreenEntry(onBack, modifier, viewModel, key, changed, composer, changedFlags);
            }
            // The startup error comes first and the retry callback second.
            case 6: {
                TvStartupError error = (TvStartupError) first;
                UnaryFunction onRetry = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvErrorScreenKt.showErrorScreen(error, onRetry, modifier, key, changed, composer, changedFlags);
            }
            // The network item comes first and its click callback second.
            case 7: {
                Network network = (Network) first;
                UnaryFunction onClick = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvLibraryScreenKt.networkCardEntry(network, onClick, modifier, key, changed, composer, changedFlags);
            }
            // The raw List cast checks no element types; the list and the item lambda are passed
            // on as they are.
            case 8: {
                List items = (List) first;
                BinaryFunction itemContent = (BinaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvMediaDetailsScreenKt.collectionsRowContent(items, itemContent, modifier, key, changed, composer, changedFlags);
            }
            case 9: {
                BinaryFunction content = (BinaryFunction) first;
                ModifierSpec modifier = (ModifierSpec) second;
                TvPersonViewModel viewModel = (TvPersonViewModel) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvPersonScreenKt.tvPersonScreenAt(content, modifier, viewModel, key, changed, composer, changedFlags);
            }
            // This kind and the default branch take a TernaryFunction callback, where the other
            // data-item kinds take a UnaryFunction.
            case 10: {
                SkippableSegments segments = (SkippableSegments) first;
                TernaryFunction onSkip = (TernaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvPlayerControlsKt.skipSegmentButton(segments, onSkip, modifier, key, changed, composer, changedFlags);
            }
            // The panel row comes first and its click callback second.
            case 11: {
                TvPanelRow row = (TvPanelRow) first;
                UnaryFunction onClick = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvPlayerPanelKt.invokePanelRow(row, onClick, modifier, key, changed, composer, changedFlags);
            }
            // The extracted video comes first and its click callback second.
            case 12: {
                ExtractedVideo video = (ExtractedVideo) first;
                UnaryFunction onClick = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvPlayerServersPanelKt.PlayerQualityChipEntry(video, onClick, modifier, key, changed, composer, changedFlags);
            }
            // The episode comes first and its click callback second.
            case 13: {
                LatestEpisode episode = (LatestEpisode) first;
                UnaryFunction onClick = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvRowCardsKt.renderTvEpisodeCard(episode, onClick, modifier, key, changed, composer, changedFlags);
            }
            // The person comes first and its click callback second.
            case 14: {
                Person person = (Person) first;
                UnaryFunction onClick = (UnaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvRowCardsKt.renderTvPersonCard(person, onClick, modifier, key, changed, composer, changedFlags);
            }
            // Here the content lambda is kept in scope, not state, unlike kinds 1 and 9, which
            // keep it in value.
            case 15: {
                String title = (String) first;
                ModifierSpec modifier = (ModifierSpec) second;
                BinaryFunction content = (BinaryFunction) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvSettingsRowKt.invokeTvSettingsSection(title, modifier, content, key, changed, composer, changedFlags);
            }
            // The settings view model must be stored in scope.
            case 16: {
                UnaryFunction onBack = (UnaryFunction) first;
                ModifierSpec modifier = (ModifierSpec) second;
                TvSettingsViewModel viewModel = (TvSettingsViewModel) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvSettingsScreenKt.screenWithArgs(onBack, modifier, viewModel, key, changed, composer, changedFlags);
            }
            // The subscription view model must be stored in scope.
            case 17: {
                UnaryFunction onBack = (UnaryFunction) first;
                ModifierSpec modifier = (ModifierSpec) second;
                TvSubscriptionViewModel viewModel = (TvSubscriptionViewModel) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvSubscriptionScreenKt.invokeTvSubscriptionScreen(onBack, modifier, viewModel, key, changed, composer, changedFlags);
            }
            // Kind 18 and every other unlisted byte, negatives included, end here and must hold
            // TvSubscriptionData in value.
            default: {
                TvSubscriptionData data = (TvSubscriptionData) first;
                TernaryFunction onSelect = (TernaryFunction) second;
                ModifierSpec modifier = (ModifierSpec) third;
                ComposerHandle composer = (ComposerHandle) composerObject;
                int changedFlags = ((Integer) changedObject).intValue();
                return TvSubscriptionSectionsKt.renderTvPlansStep(data, onSelect, modifier, key, changed, composer, changedFlags);
            }
        }
    }

    /**
     * Always sets kind 0, and takes key right after value, unlike the general constructor, which
     * takes key after all three objects.
     */
    public TvComposableLambda2(Object value, int key, ScreenState startFlag, ComposableContent onRetryClick, int changed) {
        this.kind = 0;
        this.value = value;
        this.key = key;
        this.state = startFlag;
        this.scope = onRetryClick;
        this.changed = changed;
    }

    /**
     * Nothing is checked here, so the caller must supply the objects in the types that the chosen
     * kind's case casts to.
     */
    public TvComposableLambda2(Object value, Object state, Object scope, int key, int changed, byte kind) {
        this.kind = kind;
        this.value = value;
        this.state = state;
        this.scope = scope;
        this.key = key;
        this.changed = changed;
    }
}
