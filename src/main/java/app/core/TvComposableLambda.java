/*
 * A single two-argument callback that stands in for several TV screen composables. Each
 * constructor stores its arguments in generic value slots plus a kind byte. invoke casts the slots
 * back and calls the matching composable, appending the compose context and Integer given at call
 * time. Slot meanings differ by kind, so each constructor and its invoke branch must agree on
 * which slot holds which argument.
 */
package app.core;

import com.dorrorio.domain.model.episode.Episode;
import com.dorrorio.domain.model.evaluation.Evaluation;
import com.dorrorio.domain.model.rating.GlobalRating;
import com.dorrorio.domain.model.rating.Rating;
import com.dorrorio.tv.media.TvClassificationCategory;
import com.dorrorio.tv.media.TvClassificationLevel;
import com.dorrorio.tv.media.composables.TvClassificationDialogKt;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;
import com.dorrorio.tv.media.composables.TvEpisodeCardSlots;
import com.dorrorio.tv.search.TvGenreGridKt;
import com.dorrorio.tv.ui.components.TvSettingsRowKt;
import com.dorrorio.tv.ui.components.TvTextEntryDialogKt;

import java.util.List;

public final class TvComposableLambda implements BiCallback {
   /**
    * Selects the invoke branch: 0 classification dialog, 1 rating section, 2 episode card, 3
    * details panel, 4 genre grid, 5 settings row, and any other value the text entry dialog.
    */
   public final byte kind;
   /**
    * Untyped slots whose contents depend on kind. A wrong type only shows up as a
    * ClassCastException inside invoke.
    */
   public final Object value1;
   public final Object value2;
   public final Object value3;
   public final boolean flag;
   public final Object value4;
   public final Object value5;
   /**
    * index and changed are forwarded unchanged to the target composable, though their argument
    * position varies by kind.
    */
   public final int index;
   public final int changed;

   /**
    * Kind 0 layout: category and level in value1 and value2, the selected and focused values in
    * value3 and value4, and the click callback in value5.
    */
   public TvComposableLambda(TvClassificationCategory category, TvClassificationLevel level, int index, Integer selectedValue, Integer focusedValue, boolean isSelected, Callback onClick, int changed) {
      super();
      this.kind = 0;
      this.value1 = category;
      this.value2 = level;
      this.index = index;
      this.value3 = selectedValue;
      this.value4 = focusedValue;
      this.flag = isSelected;
      this.value5 = onClick;
      this.changed = changed;
   }

   /**
    * Takes the kind as an argument. Its layout, with an action in value3, a modifier in value4 and
    * a string in value5, matches only the kind 2 and kind 5 branches of invoke.
    */
   public TvComposableLambda(Object value1, Object value2, NoArgAction value3, ScreenModifier value4, String value5, boolean flag, int index, int changed, byte kind) {
      this.kind = kind;
      this.value1 = value1;
      this.value2 = value2;
      this.value3 = value3;
      this.value4 = value4;
      this.value5 = value5;
      this.flag = flag;
      this.index = index;
      this.changed = changed;
   }

   /**
    * Kind 1 layout: the flag holds the signed-out option, the sign-in action goes in value4, and
    * the modifier goes in value5.
    */
   public TvComposableLambda(Rating rating, GlobalRating globalRating, Evaluation evaluation, boolean showWhenSignedOut, NoArgAction onSignIn, ScreenModifier modifier, int index, int changed) {
      super();
      this.kind = 1;
      this.value1 = rating;
      this.value2 = globalRating;
      this.value3 = evaluation;
      this.flag = showWhenSignedOut;
      this.value4 = onSignIn;
      this.value5 = modifier;
      this.index = index;
      this.changed = changed;
   }

   /**
    * Kind 3 layout: the modifier goes in value1, the action in value2, the two panel slots in
    * value3 and value4, and the selection handler in value5.
    */
   public TvComposableLambda(ScreenModifier modifier, boolean enabled, NoArgAction action, PanelSlot firstSlot, PanelSlot secondSlot, SelectionHandler handler, int index, int changed) {
      super();
      this.kind = 3;
      this.value1 = modifier;
      this.flag = enabled;
      this.value2 = action;
      this.value3 = firstSlot;
      this.value4 = secondSlot;
      this.value5 = handler;
      this.index = index;
      this.changed = changed;
   }

   /**
    * Kind 4 layout: the items are in value1, the two item factories in value2 and value3, the
    * load-more content in value4 and the load-more action in value5.
    */
   public TvComposableLambda(List items, boolean hasMore, int index, GenreItemFactory itemFactory, GenreItemFactory loadMoreFactory, BiCallback loadMoreContent, NoArgAction onLoadMore, int changed) {
      super();
      this.kind = 4;
      this.value1 = items;
      this.flag = hasMore;
      this.index = index;
      this.value2 = itemFactory;
      this.value3 = loadMoreFactory;
      this.value4 = loadMoreContent;
      this.value5 = onLoadMore;
      this.changed = changed;
   }

   /**
    * Kind 6 stores the dismiss action in value4 and the value-change callback in value5, the
    * reverse of their parameter order. The default branch of invoke reads them back the same way.
    */
   public TvComposableLambda(String title, String subtitle, String label, Callback onValueChange, NoArgAction onDismiss, boolean enabled, int index, int changed) {
      super();
      this.kind = 6;
      this.value1 = title;
      this.value2 = subtitle;
      this.value3 = label;
      this.value5 = onValueChange;
      this.value4 = onDismiss;
      this.flag = enabled;
      this.index = index;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Kind 6 has no case of its own and is handled by the default branch, as is any kind above
      // 5.
      switch (this.kind) {
         case 0:
            // p1 must be a ComposeContext and p2 an Integer, because every branch casts them that
            // way.
            return TvClassificationDialogKt.classificationDialog((TvClassificationCategory)this.value1, (TvClassificationLevel)this.value2, this.index, (Integer)this.value3, (Integer)this.value4, this.flag, (Callback)this.value5, this.changed, (ComposeContext)p1, (Integer)p2);
         case 1:
            return TvDetailsSectionsKt.ratingSection((Rating)this.value1, (GlobalRating)this.value2, (Evaluation)this.value3, this.flag, (NoArgAction)this.value4, (ScreenModifier)this.value5, this.index, this.changed, (ComposeContext)p1, (Integer)p2);
         case 2:
            return TvDetailsSectionsKt.episodeCardSection((Episode)this.value1, (TvEpisodeCardSlots)this.value2, (NoArgAction)this.value3, (ScreenModifier)this.value4, (String)this.value5, this.flag, this.index, this.changed, (ComposeContext)p1, (Integer)p2);
         case 3:
            return TvDetailsSectionsKt.detailsPanel((ScreenModifier)this.value1, this.flag, (NoArgAction)this.value2, (PanelSlot)this.value3, (PanelSlot)this.value4, (SelectionHandler)this.value5, this.index, this.changed, (ComposeContext)p1, (Integer)p2);
         case 4:
            return TvGenreGridKt.updateTvGenreGrid((List)this.value1, this.flag, this.index, (GenreItemFactory)this.value2, (GenreItemFactory)this.value3, (BiCallback)this.value4, (NoArgAction)this.value5, this.changed, (ComposeContext)p1, (Integer)p2);
         case 5:
            return TvSettingsRowKt.invokeTvSettingsRow((String)this.value1, (String)this.value2, (NoArgAction)this.value3, (ScreenModifier)this.value4, (String)this.value5, this.flag, this.index, this.changed, (ComposeContext)p1, (Integer)p2);
         default:
            return TvTextEntryDialogKt.invokeTvTextEntryDialog((String)this.value1, (String)this.value2, (String)this.value3, (Callback)this.value5, (NoArgAction)this.value4, this.flag, this.index, this.changed, (ComposeContext)p1, (Integer)p2);
      }
   }
}
