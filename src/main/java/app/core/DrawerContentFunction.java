/*
 * Holds the arguments of one of two composable calls and replays them when invoked with a scope, a
 * composer and a changed mask. The constructor taking a User sets kind 0, and invoke then passes
 * the stored values to TvAccountDrawerKt.AccountDrawerContent. The other constructor sets kind 1,
 * and invoke passes the values to TvDetailsSectionsKt.DetailsSectionContent. Both constructors
 * fill the same fields, so a field's name says nothing reliable about its content; read it
 * together with kind.
 */
package app.core;

import android.content.Context;

import com.dorrorio.domain.model.profile.ViewerProfile;
import com.dorrorio.domain.model.user.User;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;
import com.dorrorio.tv.shell.TvAccountDrawerKt;

import java.util.List;

/**
 * Composable content for the TV account drawer (kind 0) or the TV details sections (kind 1).
 */
public final class DrawerContentFunction implements Function3 {
  /**
   * 0 selects the account drawer and any other value the details sections; the two constructors
   * set it only to 0 or 1.
   */
  public final byte kind;

  /**
   * In kind 0 these two slots hold user and profile; in kind 1 they hold the seasons and episodes
   * lists.
   */
  public final Object user;
  public final Object profile;
  /**
   * available carries isTv or add420, and onOpenTv carries isKidsMode or requestScope; invoke
   * passes both through unchanged.
   */
  public final boolean available;
  /**
   * Holds onProfileClick in kind 0 and the onSearch Function2 in kind 1, so both types must be
   * assignable to BaseListener.
   */
  public final BaseListener historyUnavailable;
  public final Object signedOutPrimaryAction;
  public final Object onProfileClick;
  public final Object uiState;
  public final Object signedOutSecondaryAction;
  public final Object onProfileSelected;
  public final Object onOpenLibraryRoot;
  public final boolean onOpenTv;
  public final Object modifier;
  public final Object onLanguages;

  /**
   * Slot mapping for the details call: the title and synopsis go to the two signedOut fields,
   * ratingPercent to onProfileClick, context to onProfileSelected and premiereYear to
   * onOpenLibraryRoot. genreBreadcrumb goes to modifier, cast to onLanguages and countryNames to
   * uiState.
   */
  public DrawerContentFunction(List seasons, List episodes, Function2 onSearch, String preferredTitle, String synopsis, Integer ratingPercent, boolean add420, Context context, Integer premiereYear, String genreBreadcrumb, String cast, boolean requestScope, String countryNames) {
    this.kind = 1;
    this.user = seasons;
    this.profile = episodes;
    this.historyUnavailable = onSearch;
    this.signedOutPrimaryAction = preferredTitle;
    this.signedOutSecondaryAction = synopsis;
    this.onProfileClick = ratingPercent;
    this.available = add420;
    this.onProfileSelected = context;
    this.onOpenLibraryRoot = premiereYear;
    this.modifier = genreBreadcrumb;
    this.onLanguages = cast;
    this.onOpenTv = requestScope;
    this.uiState = countryNames;
  }

  public DrawerContentFunction(User user, ViewerProfile profile, boolean isTv, Callback onProfileClick, Callback onProfileSelected, HideOnScrollState hideOnScroll, Callback onOpenLibraryRoot, Callback onOpenLibrary, Callback onOpenHistory, Callback onAbout, boolean isKidsMode, Callback onDisconnect, Callback onLanguages) {
    this.kind = 0;
    this.user = user;
    this.profile = profile;
    this.available = isTv;
    this.historyUnavailable = onProfileClick;
    this.signedOutPrimaryAction = onProfileSelected;
    this.uiState = hideOnScroll;
    this.signedOutSecondaryAction = onOpenLibraryRoot;
    this.onProfileClick = onOpenLibrary;
    this.onProfileSelected = onOpenHistory;
    this.onOpenLibraryRoot = onAbout;
    this.onOpenTv = isKidsMode;
    this.modifier = onDisconnect;
    this.onLanguages = onLanguages;
  }

  @Override
  public Object invoke(Object body, Object $composer, Object $changed) {
    switch (kind) {
      case 0 -> {
        final User user = (User) this.user;
        final ViewerProfile profile = (ViewerProfile) this.profile;
        final Callback onProfileClick = (Callback) this.historyUnavailable;
        final Callback onProfileSelected = (Callback) this.signedOutPrimaryAction;
        final HideOnScrollState hideOnScroll = (HideOnScrollState) this.uiState;
        final Callback onOpenLibraryRoot = (Callback) this.signedOutSecondaryAction;
        final Callback onOpenLibrary = (Callback) this.onProfileClick;
        final Callback onOpenHistory = (Callback) this.onProfileSelected;
        final Callback onAbout = (Callback) this.onOpenLibraryRoot;
        final Callback onDisconnect = (Callback) this.modifier;
        final Callback onLanguages = (Callback) this.onLanguages;
        // body must be a DrawerColumnScope and $changed an Integer; otherwise a ClassCastException
        // is thrown when invoke runs.
        return TvAccountDrawerKt.AccountDrawerContent(user, profile, available, onProfileClick, onProfileSelected, hideOnScroll, onOpenLibraryRoot, onOpenLibrary, onOpenHistory, onAbout, onOpenTv, onDisconnect, onLanguages, (DrawerColumnScope) body, (Composer) $composer, ((Integer) $changed).intValue());
      }
      default -> {
        final List seasons = (List) user;
        final List episodes = (List) profile;
        final Function2 onSearch = (Function2) historyUnavailable;
        final String preferredTitle = (String) signedOutPrimaryAction;
        final String synopsis = (String) signedOutSecondaryAction;
        final Integer ratingPercent = (Integer) onProfileClick;
        final Context context = (Context) onProfileSelected;
        final Integer premiereYear = (Integer) onOpenLibraryRoot;
        final String genreBreadcrumb = (String) modifier;
        final String cast = (String) onLanguages;
        final String countryNames = (String) uiState;
        // In the details branch body must be a DetailsScope, and the argument order must mirror
        // the field mapping made by the details constructor.
        return TvDetailsSectionsKt.DetailsSectionContent(seasons, episodes, onSearch, preferredTitle, synopsis, ratingPercent, available, context, premiereYear, genreBreadcrumb, cast, onOpenTv, countryNames, (DetailsScope) body, (Composer) $composer, ((Integer) $changed).intValue());
      }
    }
  }
}
