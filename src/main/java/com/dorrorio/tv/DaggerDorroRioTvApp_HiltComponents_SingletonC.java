/*
 * Builds and holds the object graph that Hilt uses to give the app its dependencies.
 * SingletonCImpl owns the application-wide objects. The retained, activity, fragment, view,
 * service and view-model components are created from it through their builders, and each keeps
 * references to its parents. Objects come from SwitchingProvider classes whose get() picks a
 * construction by integer id: ids wrapped in DoubleCheck.provider are built once and then shared,
 * and unwrapped ids build a new object on every get(). A view model is requested through the
 * activity's factory, which builds a ViewModelCImpl holding the SavedStateHandle; that component
 * looks the view model up by class name and draws every other dependency from singletonCImpl.
 */
package com.dorrorio.tv;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.room.Room;

import com.dravolix.xgetter.models.Server;
import com.dravolix.xgetter.models.builder.Engine;
import com.dravolix.xgetter.robot.AndroidRobot;
import com.dravolix.xgetter.sites.abyss.AbyssFactory;
import com.dravolix.xgetter.sites.bitchute.BitChuteFactory;
import com.dravolix.xgetter.sites.dailymotion.DailyMotionFactory;
import com.dravolix.xgetter.sites.doodstream.DoodstreamFactory;
import com.dravolix.xgetter.sites.dzenru.DzenRuFactory;
import com.dravolix.xgetter.sites.facebook.FacebookFactory;
import com.dravolix.xgetter.sites.filemoon.FilemoonFactory;
import com.dravolix.xgetter.sites.fireload.FireloadFactory;
import com.dravolix.xgetter.sites.generic.GenericFactory;
import com.dravolix.xgetter.sites.gofile.GofileFactory;
import com.dravolix.xgetter.sites.goodstream.GoodStreamFactory;
import com.dravolix.xgetter.sites.googledrive.GoogleDriveFactory;
import com.dravolix.xgetter.sites.hexload.HexloadFactory;
import com.dravolix.xgetter.sites.lulustream.LulustreamFactory;
import com.dravolix.xgetter.sites.mediafire.MediaFireFactory;
import com.dravolix.xgetter.sites.mexdrop.MixdropFactory;
import com.dravolix.xgetter.sites.mp4upload.Mp4uploadFactory;
import com.dravolix.xgetter.sites.okru.OkruFactory;
import com.dravolix.xgetter.sites.onecloudfile.OneCloudFileFactory;
import com.dravolix.xgetter.sites.pixeldrain.PixeldrainFactory;
import com.dravolix.xgetter.sites.senvid.SenvidFactory;
import com.dravolix.xgetter.sites.sibnet.SibnetFactory;
import com.dravolix.xgetter.sites.streamtape.StreamtapeFactory;
import com.dravolix.xgetter.sites.streamwish.StreamWishFactory;
import com.dravolix.xgetter.sites.uqload.UqloadFactory;
import com.dravolix.xgetter.sites.videa.VideaFactory;
import com.dravolix.xgetter.sites.vidguard.VidguardFactory;
import com.dravolix.xgetter.sites.vidhide.VidHideFactory;
import com.dravolix.xgetter.sites.vidmoly.VidmolyFactory;
import com.dravolix.xgetter.sites.vk.VkFactory;
import com.dravolix.xgetter.sites.voe.VoeFactory;
import com.dravolix.xgetter.sites.vudeo.VudeoFactory;
import com.dravolix.xgetter.sites.xtwitter.XTwitterFactory;
import com.dravolix.xgetter.sites.yandex.YandexFactory;
import com.dravolix.xgetter.sites.yourupload.YourUploadFactory;
import com.dorrorio.bundle.api.LinkExtractor;
import com.dorrorio.data.local.AnimePlusDatabase;
import com.dorrorio.data.local.dao.HistoryDao;
import com.dorrorio.data.local.dao.SelectedSeasonDao;
import com.dorrorio.data.remote.profiles.ContinueWatchingRemote;
import com.dorrorio.data.remote.profiles.PlaybackRemote;
import com.dorrorio.data.remote.profiles.ViewerProfilesRemote;
import com.dorrorio.feature.embed.TvEmbedPlayerActivity;
import com.dorrorio.tv.auth.TvAuthViewModel;
import com.dorrorio.tv.auth.TvAuthViewModel_HiltModules;
import com.dorrorio.tv.auth.TvAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.auth.TvAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.auth.TvLoginViewModel;
import com.dorrorio.tv.auth.TvLoginViewModel_HiltModules;
import com.dorrorio.tv.auth.TvLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.auth.TvLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.browse.TvBrowseViewModel;
import com.dorrorio.tv.browse.TvBrowseViewModel_HiltModules;
import com.dorrorio.tv.browse.TvBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.browse.TvBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.di.TvNetworkModule_ProvideAndroidStartupCoordinatorFactory;
import com.dorrorio.tv.di.TvNetworkModule_ProvideApiServiceFactory;
import com.dorrorio.tv.di.TvNetworkModule_ProvideSignatureApiFactory;
import com.dorrorio.tv.di.TvNetworkModule_ProvideTokenManagerFactory;
import com.dorrorio.tv.history.TvHistoryViewModel;
import com.dorrorio.tv.history.TvHistoryViewModel_HiltModules;
import com.dorrorio.tv.history.TvHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.history.TvHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.home.TvHomeViewModel;
import com.dorrorio.tv.home.TvHomeViewModel_HiltModules;
import com.dorrorio.tv.home.TvHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.home.TvHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.library.TvLibraryViewModel;
import com.dorrorio.tv.library.TvLibraryViewModel_HiltModules;
import com.dorrorio.tv.library.TvLibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.library.TvLibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.media.TvMediaDetailsViewModel;
import com.dorrorio.tv.media.TvMediaDetailsViewModel_HiltModules;
import com.dorrorio.tv.media.TvMediaDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.media.TvMediaDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.mylist.TvMyListViewModel;
import com.dorrorio.tv.mylist.TvMyListViewModel_HiltModules;
import com.dorrorio.tv.mylist.TvMyListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.mylist.TvMyListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.person.TvPersonViewModel;
import com.dorrorio.tv.person.TvPersonViewModel_HiltModules;
import com.dorrorio.tv.person.TvPersonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.person.TvPersonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.play.TvDirectPlayViewModel;
import com.dorrorio.tv.play.TvDirectPlayViewModel_HiltModules;
import com.dorrorio.tv.play.TvDirectPlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.play.TvDirectPlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.player.TvPlayerActivity;
import com.dorrorio.tv.player.TvPlayerActivity_MembersInjector;
import com.dorrorio.tv.player.TvPlayerViewModel;
import com.dorrorio.tv.player.TvPlayerViewModel_HiltModules;
import com.dorrorio.tv.player.TvPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.player.TvPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.profile.TvProfileViewModel;
import com.dorrorio.tv.profile.TvProfileViewModel_HiltModules;
import com.dorrorio.tv.profile.TvProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.profile.TvProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.schedule.TvWeeklyScheduleViewModel;
import com.dorrorio.tv.schedule.TvWeeklyScheduleViewModel_HiltModules;
import com.dorrorio.tv.schedule.TvWeeklyScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.schedule.TvWeeklyScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.search.TvSearchViewModel;
import com.dorrorio.tv.search.TvSearchViewModel_HiltModules;
import com.dorrorio.tv.search.TvSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.search.TvSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.security.TvSecurityViewModel;
import com.dorrorio.tv.security.TvSecurityViewModel_HiltModules;
import com.dorrorio.tv.security.TvSecurityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.security.TvSecurityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.security.TvVpnChecker;
import com.dorrorio.tv.servers.TvServersViewModel;
import com.dorrorio.tv.servers.TvServersViewModel_HiltModules;
import com.dorrorio.tv.servers.TvServersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.servers.TvServersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.session.TvUserSession;
import com.dorrorio.tv.settings.TvDevicesViewModel;
import com.dorrorio.tv.settings.TvDevicesViewModel_HiltModules;
import com.dorrorio.tv.settings.TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.settings.TvDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.settings.TvSettingsViewModel;
import com.dorrorio.tv.settings.TvSettingsViewModel_HiltModules;
import com.dorrorio.tv.settings.TvSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.settings.TvSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.shell.TvShellViewModel;
import com.dorrorio.tv.shell.TvShellViewModel_HiltModules;
import com.dorrorio.tv.shell.TvShellViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.shell.TvShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.startup.TvAccountGateViewModel;
import com.dorrorio.tv.startup.TvAccountGateViewModel_HiltModules;
import com.dorrorio.tv.startup.TvAccountGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.startup.TvAccountGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.subscription.TvSubscriptionViewModel;
import com.dorrorio.tv.subscription.TvSubscriptionViewModel_HiltModules;
import com.dorrorio.tv.subscription.TvSubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.subscription.TvSubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dorrorio.tv.ui.theme.TvThemeViewModel;
import com.dorrorio.tv.ui.theme.TvThemeViewModel_HiltModules;
import com.dorrorio.tv.ui.theme.TvThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dorrorio.tv.ui.theme.TvThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.core.StartupController;
import app.core.ProfileSessionHandler;
import app.core.StreamApi;
import app.core.AppConfigManager;
import app.core.AppConfigSerializer;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.core.ProfilePreferencesRepository;
import app.core.UserSessionManager;
import app.core.AuthRepository;
import app.core.AuthRepositoryImpl;
import app.core.AuthSerializer;
import dagger.internal.Provider;
import app.core.ContinueWatchingRepository;
import app.core.ContinueWatchingSync;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import app.core.DataStoreDelegates;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;
import androidx.room.RoomDatabase;
import app.core.DeviceInfoProvider;
import app.core.DeviceRepository;
import app.core.DeviceRepositoryImpl;
import java.util.Collections;
import app.core.EpisodesSortPreference;
import androidx.fragment.app.Fragment;
import app.core.HistoryRepository;
import app.core.HistoryRepositoryImpl;
import dagger.internal.Preconditions;
import kotlinx.coroutines.SupervisorKt;
import dagger.internal.MapBuilder;
import app.core.MediaRepository;
import app.core.MediaRepositoryImpl;
import app.core.PaymentGatewayRegistry;
import app.core.PlaybackCompletionPolicy;
import app.core.PlaybackRepository;
import app.core.CloudPlaybackStore;
import app.core.PlayerPreferencesRepository;
import app.core.PlayerPreferencesRepositoryImpl;
import app.core.PlayerPreferencesSerializer;
import app.core.PreferencesRepository;
import app.core.PreferencesRepositoryImpl;
import app.core.PreferencesSerializer;
import app.core.PreferencesStoreFactory;
import app.core.ProfileProgressCoordinator;
import dagger.internal.LazyClassKeyMap;
import app.core.RootChecker;
import app.core.SearchHistoryManager;
import app.core.SearchRepository;
import app.core.SearchRepositoryImpl;
import app.core.ServersRepository;
import app.core.ServersRepositoryImpl;
import app.core.SettingsRepository;
import app.core.SettingsRepositoryImpl;
import app.core.SignatureApi;
import dagger.internal.DoubleCheck;
import app.core.SnifferChecker;
import androidx.lifecycle.SavedStateHandle;
import app.core.SubscriptionRepository;
import app.core.SubscriptionRepositoryImpl;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.coroutines.CoroutineDispatcher;
import app.core.TokenManager;
import app.core.TvLoginRemoteDataSource;
import app.core.TvLoginRepository;
import app.core.TvLoginRepositoryImpl;
import androidx.lifecycle.ViewModel;
import app.core.ViewerProfileRepository;
import app.core.ViewerGrantStore;
import app.core.XGetterLinkExtractor;
import app.core.EmbedPlayerViewModel;
import app.core.SelectedProfileViewModel;
import app.core.ProfilesViewModel;

/**
 * Root of the dependency graph for DorroRioTvApp. SingletonCImpl holds the application-wide
 * bindings. The retained, activity, fragment, view, service and view-model components keep
 * references to their parents and resolve shared objects from singletonCImpl.
 */
public final class DaggerDorroRioTvApp_HiltComponents_SingletonC {
    /**
     * Not instantiable; a graph is started only through builder().
     */
    private DaggerDorroRioTvApp_HiltComponents_SingletonC() {
    }

    /**
     * Each call returns a new Builder, and each built graph has its own SingletonCImpl with its
     * own set of wrapped providers, so two graphs would hold two separate Room databases, scopes
     * and DataStores.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Required input and the only source of the application Context used by every construction
         * in SingletonCImpl; build() refuses to run while it is null.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * Objects.requireNonNull throws NullPointerException right away for a null module, so the
         * fault surfaces at the call site instead of later in build().
         */
        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
            return this;
        }

        /**
         * Checks the module and then constructs SingletonCImpl, whose constructor only assigns
         * providers; no repository, database or DataStore exists until something first calls get()
         * on one of them.
         */
        public DorroRioTvApp_HiltComponents.SingletonC build() {
            // checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule
            // when applicationContextModule() was never called.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(this.applicationContextModule);
        }
    }

    /**
     * Handed out by ActivityRetainedCImpl.activityComponentBuilder() with both parent components
     * already fixed; the caller supplies only the Activity before build().
     */
    public static final class ActivityCBuilder implements DorroRioTvApp_HiltComponents.ActivityC.Builder {
        private Activity activity;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null Activity fails here with NullPointerException instead of in build().
            this.activity = Objects.requireNonNull(activity);
            return this;
        }

        @Override
        public DorroRioTvApp_HiltComponents.ActivityC build() {
            // Throws IllegalStateException if activity() was not called; the Activity is then
            // passed to ActivityCImpl, whose constructor does not store it.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Activity-level component. It provides no activity-scoped objects of its own: member
     * injection reads singletonCImpl, and the fragment, view and view-model builders it hands out
     * carry the same singleton and retained parents plus this component.
     */
    public static final class ActivityCImpl extends DorroRioTvApp_HiltComponents.ActivityC {
        /**
         * Self-reference passed into the fragment and view builders so their components can reach
         * back to this activity component.
         */
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        public ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.activityCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * Sets the activity's viewerProfiles member from the wrapped singleton provider, so the
         * player screen works with the same ViewerProfileRepository instance as the profile view
         * models in view-model cases 0, 1 and 2.
         */
        private TvPlayerActivity injectTvPlayerActivity2(TvPlayerActivity tvPlayerActivity) {
            TvPlayerActivity_MembersInjector.injectViewerProfiles(tvPlayerActivity, (ViewerProfileRepository) this.singletonCImpl.viewerProfileRepositoryImplProvider.get());
            return tvPlayerActivity;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // A new builder on every call; the resulting FragmentCImpl forwards view-model factory
            // requests back to this activity component.
            return new FragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call gets a fresh ViewModelCBuilder, so every view model is created in its own
            // ViewModelCImpl with its own SavedStateHandle and lifecycle. All of them still draw shared
            // dependencies from singletonCImpl.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl));
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new builder on every call; the caller must set both the SavedStateHandle and the
            // ViewModelLifecycle before build() or it throws.
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Rebuilds the 26-entry map on every call; LazyClassKeyMap.of lets callers look
            // entries up by Class while the stored keys stay class-name strings.
            return LazyClassKeyMap.of(keySetMapOfClassOfObjectAndBooleanBuilder());
        }

        @Override
        public void injectTvEmbedPlayerActivity(TvEmbedPlayerActivity tvEmbedPlayerActivity) {
        }

        @Override
        public void injectTvMainActivity(TvMainActivity tvMainActivity) {
        }

        @Override
        public void injectTvPlayerActivity(TvPlayerActivity tvPlayerActivity) {
            injectTvPlayerActivity2(tvPlayerActivity);
        }

        /**
         * Key set of every view model this graph can build. The first three entries spell out
         * app.core class names with Boolean.TRUE as value, and the other 23 take their names from
         * each view model's LazyMapKey constant and their values from KeyModule.provide(). The
         * same 26 names appear in ViewModelCImpl's provider map one for one, so adding a view
         * model means adding it to both maps.
         */
        public Map keySetMapOfClassOfObjectAndBooleanBuilder() {
            // Initial capacity 26 equals the number of put() calls that follow.
            MapBuilder mapBuilder = MapBuilder.newMapBuilder(26);
            mapBuilder.put("app.core.EmbedPlayerViewModel", Boolean.TRUE);
            mapBuilder.put("app.core.ProfilesViewModel", Boolean.TRUE);
            mapBuilder.put("app.core.SelectedProfileViewModel", Boolean.TRUE);
            mapBuilder.put(TvAccountGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvAccountGateViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvAuthViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvBrowseViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvDevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvDevicesViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvDirectPlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvDirectPlayViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvHistoryViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvHomeViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvLibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvLibraryViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvLoginViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvMediaDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvMediaDetailsViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvMyListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvMyListViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvPersonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvPersonViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvPlayerViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvProfileViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvRootViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvRootViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvSearchViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvSecurityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvSecurityViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvServersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvServersViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvSettingsViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvShellViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvSubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvSubscriptionViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvThemeViewModel_HiltModules.KeyModule.provide());
            mapBuilder.put(TvWeeklyScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvWeeklyScheduleViewModel_HiltModules.KeyModule.provide());
            return mapBuilder.build();
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // A new builder per call; views built from it get this activity component and its
            // parents but no objects of their own.
            return new ViewCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }
    }

    /**
     * Builds the retained component; the SavedStateHandleHolder is the one required input.
     */
    public static final class ActivityRetainedCBuilder implements DorroRioTvApp_HiltComponents.ActivityRetainedC.Builder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public DorroRioTvApp_HiltComponents.ActivityRetainedC build() {
            // Throws IllegalStateException if savedStateHandleHolder() was not called first.
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(this.singletonCImpl, this.savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Null is rejected here with NullPointerException.
            this.savedStateHandleHolder = Objects.requireNonNull(savedStateHandleHolder);
            return this;
        }
    }

    /**
     * Activity-retained component, which Hilt keeps across configuration changes of its activity.
     * It owns one ActivityRetainedLifecycle and creates activity components on request, always
     * passing itself and singletonCImpl down.
     */
    public static final class ActivityRetainedCImpl extends DorroRioTvApp_HiltComponents.ActivityRetainedC {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        /**
         * Assigned in initialize() as a DoubleCheck wrapper, so getActivityRetainedLifecycle()
         * returns the same lifecycle object for as long as this component lives.
         */
        Provider provideActivityRetainedLifecycleProvider;
        private final SingletonCImpl singletonCImpl;

        /**
         * Serves this component's single binding. Only id 0 is defined; any other id throws
         * AssertionError carrying that id.
         */
        public static final class SwitchingProvider<T> implements Provider {
            private final int id;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final SingletonCImpl singletonCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                if (this.id == 0) {
                    // Each call to this branch makes a new lifecycle; sharing comes only from the
                    // DoubleCheck wrapper set up in initialize().
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                throw new AssertionError(this.id);
            }
        }

        /**
         * activityRetainedCImpl must be set to this before initialize() runs, because the
         * SwitchingProvider created there copies the field's value at construction and would
         * otherwise keep null.
         */
        public ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder holder) {
            this.activityRetainedCImpl = this;
            this.singletonCImpl = singletonCImpl;
            initialize(holder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck memoizes the result of the first get(), which is what makes the
            // lifecycle one per retained component.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Every activity component built from here shares this retained component and
            // therefore the same retained lifecycle.
            return new ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Casts the memoized value; the first call is what creates the lifecycle.
            return (ActivityRetainedLifecycle) this.provideActivityRetainedLifecycleProvider.get();
        }
    }

    /**
     * Collects the Fragment for a new FragmentCImpl; the three parents are fixed when the activity
     * component creates this builder.
     */
    public static final class FragmentCBuilder implements DorroRioTvApp_HiltComponents.FragmentC.Builder {
        private Fragment fragment;
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DorroRioTvApp_HiltComponents.FragmentC build() {
            // Throws IllegalStateException if fragment() was not called before build().
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragmentHost) {
            // Rejects a null fragment with NullPointerException.
            this.fragment = Objects.requireNonNull(fragmentHost);
            return this;
        }
    }

    /**
     * Fragment component. It keeps its three parents and itself for the view builder, does not
     * store the Fragment, and provides no objects of its own.
     */
    public static final class FragmentCImpl extends DorroRioTvApp_HiltComponents.FragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;

        public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragment) {
            this.fragmentCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments reuse the activity's factory, so a view model requested from a fragment is
            // resolved against the same 26 keys and built in a fresh ViewModelCImpl.
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Views created under this fragment get all four enclosing components.
            return new ViewWithFragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl);
        }
    }

    /**
     * Collects the Service for a ServiceCImpl; only the singleton parent is attached.
     */
    public static final class ServiceCBuilder implements DorroRioTvApp_HiltComponents.ServiceC.Builder {
        private Service service;
        private final SingletonCImpl singletonCImpl;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public DorroRioTvApp_HiltComponents.ServiceC build() {
            // Throws IllegalStateException if service() was not called before build().
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceCImpl(this.singletonCImpl, this.service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Objects.requireNonNull(service);
            return this;
        }
    }

    /**
     * Service component. It holds the singleton parent and itself; the Service passed in is not
     * stored and nothing service-scoped is provided.
     */
    public static final class ServiceCImpl extends DorroRioTvApp_HiltComponents.ServiceC {
        private final ServiceCImpl serviceCImpl;
        private final SingletonCImpl singletonCImpl;

        public ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
            this.serviceCImpl = this;
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Application-wide component. Its Provider fields are assigned once by the three initialize
     * methods and are then read by every SwitchingProvider and child component; a field wrapped in
     * DoubleCheck hands out one instance, built on its first get() and returned on every later
     * get().
     */
    public static final class SingletonCImpl extends DorroRioTvApp_HiltComponents.SingletonC {
        /**
         * Holds the single ProfileSessionHandler from case 2; PlaybackRemote,
         * ContinueWatchingRemote, ViewerProfilesRemote, the StreamApi service and the signature
         * API are all built on it.
         */
        Provider apiClientProvider;
        /**
         * Source of the application Context;
         * ApplicationContextModule_ProvideContextFactory.provideContext is called on it wherever a
         * construction needs a Context.
         */
        private final ApplicationContextModule applicationContextModule;
        Provider appConfigManagerProvider;
        Provider authManagerProvider;
        /**
         * Unwrapped: a get() on this field alone builds a new AuthRepositoryImpl each time; it is
         * read only to build bindAuthRepositoryProvider.
         */
        Provider authRepositoryImplProvider;
        /**
         * Every bind field is a DoubleCheck wrapper over the matching unwrapped impl provider, and
         * all consumers read the bind field, so each repository interface resolves to one instance
         * in the app.
         */
        Provider bindAuthRepositoryProvider;
        Provider bindDeviceRepositoryProvider;
        Provider bindHistoryRepositoryProvider;
        Provider bindLinkExtractorProvider;
        Provider bindMediaRepositoryProvider;
        Provider bindPreferencesRepositoryProvider;
        Provider bindSearchRepositoryProvider;
        Provider bindServersRepositoryProvider;
        Provider bindSettingsRepositoryProvider;
        Provider bindSubscriptionRepositoryProvider;
        Provider bindTvLoginRepositoryProvider;
        /**
         * Holds case 0, a PlaybackRepository, which readers cast to CloudPlaybackStore; the cast
         * works only if PlaybackRepository implements that interface.
         */
        Provider cloudPlaybackRepositoryImplProvider;
        Provider continueWatchingRemoteProvider;
        /**
         * Holds case 10, a ContinueWatchingSync, which readers cast to ContinueWatchingRepository.
         */
        Provider continueWatchingRepositoryImplProvider;
        Provider deviceRepositoryImplProvider;
        Provider historyRepositoryImplProvider;
        Provider mediaRepositoryImplProvider;
        Provider paymentGatewayRegistryProvider;
        /**
         * Single PlaybackCompletionPolicy from case 8, whose threshold is set once when it is
         * created.
         */
        Provider playbackCompletionPolicyProvider;
        Provider playbackRemoteProvider;
        Provider playerPreferencesRepositoryImplProvider;
        Provider preferencesRepositoryImplProvider;
        Provider profileProgressCoordinatorProvider;
        Provider provideApiServiceProvider;
        Provider provideAppConfigDataStoreProvider;
        Provider provideAppPreferencesDataStoreProvider;
        Provider provideAuthDataStoreProvider;
        /**
         * Single Room database from case 6; every DAO and every repository that takes
         * AnimePlusDatabase receives this one instance.
         */
        Provider provideDatabaseProvider;
        Provider provideHistoryDaoProvider;
        Provider providePlayerPreferencesDataStoreProvider;
        Provider provideSearchDataStoreProvider;
        Provider provideSelectedSeasonDaoProvider;
        Provider provideSignatureApiProvider;
        Provider provideTokenDataStoreProvider;
        Provider provideTokenManagerProvider;
        /**
         * Single application CoroutineScope from case 7; all four DataStores derive their scopes
         * from it.
         */
        Provider providesCoroutineScopeProvider;
        private final SingletonCImpl singletonCImpl;
        Provider searchHistoryManagerProvider;
        Provider searchRepositoryImplProvider;
        Provider serversRepositoryImplProvider;
        Provider settingsRepositoryImplProvider;
        Provider subscriptionRepositoryImplProvider;
        Provider tvLoginRepositoryImplProvider;
        /**
         * Single TvUserSession from case 21, shared by the account, auth, login, profile, root,
         * servers and shell view models.
         */
        Provider tvUserSessionProvider;
        Provider viewerProfileRepositoryImplProvider;
        Provider viewerProfilesRemoteProvider;
        /**
         * Holds the single ViewerGrantStore from case 5. The token manager, session handler,
         * playback, history, servers and profile repositories, search history, the app-preferences
         * data source and several view models all read this same instance.
         */
        Provider viewerSessionStoreProvider;
        Provider xGetterLinkExtractorProvider;

        /**
         * One class serves all 40 singleton bindings, ids 0 to 39. get() constructs a fresh object
         * for its id on every call; caching happens only in the DoubleCheck wrappers around it.
         * Dependencies are read from singletonCImpl fields at call time, so one get() can trigger
         * the first construction of several other objects.
         */
        public static final class SwitchingProvider<T> implements Provider {
            private final int id;
            private final SingletonCImpl singletonCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                // The id selects which binding to build; ids match the numbers passed to the
                // constructors in the initialize methods.
                switch (this.id) {
                    case 0:
                        // PlaybackRepository takes the remote, database, grant store, app scope,
                        // application Context, completion policy and progress coordinator.
                        // ContinueWatchingSync in case 10 receives the same database, store, scope
                        // and coordinator, since each comes from a wrapped provider.
                        return (T) new PlaybackRepository((PlaybackRemote) this.singletonCImpl.playbackRemoteProvider.get(), (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), (PlaybackCompletionPolicy) this.singletonCImpl.playbackCompletionPolicyProvider.get(), (ProfileProgressCoordinator) this.singletonCImpl.profileProgressCoordinatorProvider.get());
                    case 1:
                        // Built on the shared session handler; the first get() here also
                        // constructs the handler and, through it, the token manager and stores.
                        return (T) new PlaybackRemote((ProfileSessionHandler) this.singletonCImpl.apiClientProvider.get());
                    case 2:
                        // Arguments are evaluated left to right: the Context, then TokenManager,
                        // whose case 3 builds the token store (case 4) and ViewerGrantStore (case
                        // 5), and then ViewerGrantStore again, which is already memoized and
                        // returned as is.
                        return (T) new ProfileSessionHandler(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get());
                    case 3:
                        // TokenManager comes from TvNetworkModule with the application Context,
                        // the token DataStore and the shared ViewerGrantStore.
                        return (T) TvNetworkModule_ProvideTokenManagerFactory.provideTokenManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), (DataStore) this.singletonCImpl.provideTokenDataStoreProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get());
                    case 4: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        // The token store is obtained from a delegate on the Context rather than
                        // from DataStoreFactory; the DoubleCheck wrapper on this id keeps one
                        // reference to it.
                        return (T) DataStoreDelegates.getTokenStore(context);
                    }
                    case 5:
                        // ViewerGrantStore depends only on the Context, so building it never pulls
                        // in other bindings.
                        return (T) new ViewerGrantStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 6: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        // One Room database named animeplus.db in the app's database directory,
                        // built from the application Context.
                        RoomDatabase.Builder<AnimePlusDatabase> builder = Room.databaseBuilder(context, AnimePlusDatabase.class, "animeplus.db");
                        // WRITE_AHEAD_LOGGING lets SQLite serve reads while a write is in
                        // progress, which suits the many repositories sharing this instance.
                        builder.setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING);
                        // Room opens the file lazily on first access, so building the database
                        // object here does no disk work yet.
                        return (T) builder.build();
                    }
                    case 7: {
                        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                        // checkNotNullFromProvides throws NullPointerException if the dispatcher
                        // is null, before a scope is built on it.
                        Preconditions.checkNotNullFromProvides(dispatcher);
                        // This is the one application-wide coroutine scope. Repositories, the
                        // DataStores in cases 15, 23, 30 and 32, TvUserSession, AppConfigManager
                        // and DorroRioTvApp.applicationScope all get it from
                        // providesCoroutineScopeProvider. It must stay wrapped, because each run
                        // of this case creates a new scope with its own Jobs.create() result.
                        return (T) CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
                    }
                    case 8: {
                        // Created with its no-argument constructor and then configured; because
                        // the id is wrapped, this is the only policy object and the value set
                        // below is what every holder reads.
                        PlaybackCompletionPolicy policy = new PlaybackCompletionPolicy();
                        // Sets completionThreshold to 90.0 on the shared policy that
                        // PlaybackRepository receives.
                        policy.completionThreshold = 90.0;
                        return (T) policy;
                    }
                    case 9:
                        // No dependencies; its single instance is shared by PlaybackRepository in
                        // case 0 and ContinueWatchingSync in case 10.
                        return (T) new ProfileProgressCoordinator();
                    case 10:
                        // Built as the ContinueWatchingRepository binding; it shares the database,
                        // grant store, scope and coordinator with case 0.
                        return (T) new ContinueWatchingSync((ContinueWatchingRemote) this.singletonCImpl.continueWatchingRemoteProvider.get(), (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), (ProfileProgressCoordinator) this.singletonCImpl.profileProgressCoordinatorProvider.get());
                    case 11:
                        // Built on the shared session handler like the other remotes.
                        return (T) new ContinueWatchingRemote((ProfileSessionHandler) this.singletonCImpl.apiClientProvider.get());
                    case 12:
                        // ViewerProfileRepository pulls in the remote, grant store, token manager,
                        // UserSessionManager, AuthRepository, database, playback store and
                        // continue-watching repository, so its first get() can construct most of
                        // the singleton graph, in argument order from left to right.
                        return (T) new ViewerProfileRepository((ViewerProfilesRemote) this.singletonCImpl.viewerProfilesRemoteProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get(), (CloudPlaybackStore) this.singletonCImpl.cloudPlaybackRepositoryImplProvider.get(), (ContinueWatchingRepository) this.singletonCImpl.continueWatchingRepositoryImplProvider.get());
                    case 13:
                        // Built on the shared session handler like the other remotes.
                        return (T) new ViewerProfilesRemote((ProfileSessionHandler) this.singletonCImpl.apiClientProvider.get());
                    case 14:
                        // UserSessionManager receives the subscription repository provider itself, not an
                        // instance. Building UserSessionManager therefore does not build
                        // SubscriptionRepositoryImpl or its StreamApi; those are created on the
                        // first get() made from inside UserSessionManager. It is the same wrapped
                        // provider that TvSubscriptionViewModel reads in case 23.
                        return (T) new UserSessionManager((DataStore) this.singletonCImpl.provideAuthDataStoreProvider.get(), this.singletonCImpl.bindSubscriptionRepositoryProvider);
                    case 15: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        Dispatchers dispatchers = Dispatchers.INSTANCE;
                        // Dispatchers.getIO() is checked for null like every provided value before
                        // it is added to the store's scope.
                        CoroutineContext contextElement = Dispatchers.getIO();
                        Preconditions.checkNotNullFromProvides(contextElement);
                        CoroutineScope scope = (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get();
                        // Auth DataStore: AuthSerializer, no corruption handler (null), no
                        // migrations, and a scope made of the application scope's context with the
                        // IO dispatcher added. Adding IO replaces the Default dispatcher element
                        // while keeping the application SupervisorJob, so cancelling the
                        // application scope stops this store's work too. androidx DataStore allows
                        // one active instance per file in a process, so this id must stay behind
                        // its DoubleCheck wrapper; each of the four stores passes its own byte to
                        // PreferencesStoreFactory.
                        return (T) DataStoreFactory.INSTANCE.create(AuthSerializer.INSTANCE, null, Collections.emptyList(), CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(contextElement)), new PreferencesStoreFactory(context, (byte) 0));
                    }
                    case 16:
                        // Constructed only on the first get() through
                        // bindSubscriptionRepositoryProvider, which may come from
                        // UserSessionManager or TvSubscriptionViewModel, whichever asks first.
                        return (T) new SubscriptionRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get());
                    case 17:
                        // The one StreamApi service, built over the shared session handler; every
                        // repository here that takes StreamApi receives this instance.
                        return (T) TvNetworkModule_ProvideApiServiceFactory.provideApiService((ProfileSessionHandler) this.singletonCImpl.apiClientProvider.get());
                    case 18:
                        // Reached through bindAuthRepositoryProvider, so all its consumers share
                        // one AuthRepositoryImpl.
                        return (T) new AuthRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get());
                    case 19:
                        // MutexKt.Mutex(false) creates a new unlocked mutex on each construction;
                        // because the binding is wrapped, the app's single HistoryRepository owns
                        // one mutex.
                        return (T) new HistoryRepositoryImpl((HistoryDao) this.singletonCImpl.provideHistoryDaoProvider.get(), (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get(), null, (ContinueWatchingRepository) this.singletonCImpl.continueWatchingRepositoryImplProvider.get(), MutexKt.Mutex(false));
                    case 20: {
                        AnimePlusDatabase database = (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get();
                        // The DAO comes from the shared database, so history reads and writes go
                        // through the same Room instance the repositories use.
                        HistoryDao dao = database.historyDao();
                        // checkNotNullFromProvides throws NullPointerException if the database
                        // returns no DAO.
                        Preconditions.checkNotNullFromProvides(dao);
                        return (T) dao;
                    }
                    case 21:
                        // TvUserSession combines AuthRepository, UserSessionManager and
                        // TokenManager, and runs on the application scope.
                        return (T) new TvUserSession((AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get());
                    case 22:
                        // AppConfigManager reads the app-config DataStore from case 23 and runs on
                        // the application scope.
                        return (T) new AppConfigManager((DataStore) this.singletonCImpl.provideAppConfigDataStoreProvider.get(), (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get());
                    case 23: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        Dispatchers dispatchers = Dispatchers.INSTANCE;
                        CoroutineContext contextElement = Dispatchers.getIO();
                        Preconditions.checkNotNullFromProvides(contextElement);
                        CoroutineScope scope = (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get();
                        // App-config DataStore, built the same way as the auth store in case 15
                        // but with AppConfigSerializer and factory byte 1.
                        return (T) DataStoreFactory.INSTANCE.create(AppConfigSerializer.INSTANCE, null, Collections.emptyList(), CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(contextElement)), new PreferencesStoreFactory(context, (byte) 1));
                    }
                    case 24:
                        // One MediaRepositoryImpl over the shared StreamApi, reached through
                        // bindMediaRepositoryProvider.
                        return (T) new MediaRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get());
                    case 25:
                        // One DeviceRepositoryImpl over the shared StreamApi, reached through
                        // bindDeviceRepositoryProvider.
                        return (T) new DeviceRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get());
                    case 26:
                        // ServersRepositoryImpl combines network calls through StreamApi, the
                        // selected-season DAO and the grant store.
                        return (T) new ServersRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get(), (SelectedSeasonDao) this.singletonCImpl.provideSelectedSeasonDaoProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get());
                    case 27: {
                        AnimePlusDatabase database = (AnimePlusDatabase) this.singletonCImpl.provideDatabaseProvider.get();
                        // Taken from the shared database like the history DAO in case 20.
                        SelectedSeasonDao dao = database.selectedSeasonDao();
                        Preconditions.checkNotNullFromProvides(dao);
                        return (T) dao;
                    }
                    case 28:
                        // engine() runs here and nowhere else, and this id sits behind
                        // bindLinkExtractorProvider, so the Engine with its site factories is
                        // assembled only once.
                        return (T) new XGetterLinkExtractor(this.singletonCImpl.engine());
                    case 29:
                        // Takes a ProfilePreferencesRepository from appPreferencesDataSource(),
                        // which sits on the shared app-preferences store from case 30.
                        return (T) new PreferencesRepositoryImpl(this.singletonCImpl.appPreferencesDataSource());
                    case 30: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        Dispatchers dispatchers = Dispatchers.INSTANCE;
                        CoroutineContext contextElement = Dispatchers.getIO();
                        Preconditions.checkNotNullFromProvides(contextElement);
                        CoroutineScope scope = (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get();
                        // App-preferences store, factory byte 3. It is the single store behind
                        // every ProfilePreferencesRepository built by appPreferencesDataSource(), so
                        // PreferencesRepositoryImpl and every EpisodesSortPreference read and
                        // write the same file.
                        return (T) DataStoreFactory.INSTANCE.create(PreferencesSerializer.INSTANCE, null, Collections.emptyList(), CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(contextElement)), new PreferencesStoreFactory(context, (byte) 3));
                    }
                    case 31:
                        // Takes the player-preferences store from case 32; this id is wrapped
                        // directly and has no separate bind field.
                        return (T) new PlayerPreferencesRepositoryImpl((DataStore) this.singletonCImpl.providePlayerPreferencesDataStoreProvider.get());
                    case 32: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        Dispatchers dispatchers = Dispatchers.INSTANCE;
                        CoroutineContext contextElement = Dispatchers.getIO();
                        Preconditions.checkNotNullFromProvides(contextElement);
                        CoroutineScope scope = (CoroutineScope) this.singletonCImpl.providesCoroutineScopeProvider.get();
                        // Player-preferences DataStore, built like the auth store in case 15 but
                        // with PlayerPreferencesSerializer and factory byte 2.
                        return (T) DataStoreFactory.INSTANCE.create(PlayerPreferencesSerializer.INSTANCE, null, Collections.emptyList(), CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(contextElement)), new PreferencesStoreFactory(context, (byte) 2));
                    }
                    case 33:
                        // One SearchRepositoryImpl over the shared StreamApi, reached through
                        // bindSearchRepositoryProvider.
                        return (T) new SearchRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get());
                    case 34:
                        // tvLoginRemoteDataSource() makes a new data source on each call, but this
                        // id is wrapped, so the app has one.
                        return (T) new TvLoginRepositoryImpl(this.singletonCImpl.tvLoginRemoteDataSource());
                    case 35:
                        // Needs both the StreamApi service and the signature API, and both come
                        // from the same session handler.
                        return (T) new SettingsRepositoryImpl((StreamApi) this.singletonCImpl.provideApiServiceProvider.get(), (SignatureApi) this.singletonCImpl.provideSignatureApiProvider.get());
                    case 36:
                        // The signature API is built through TvNetworkModule on the shared session
                        // handler.
                        return (T) TvNetworkModule_ProvideSignatureApiFactory.provideSignatureApi((ProfileSessionHandler) this.singletonCImpl.apiClientProvider.get());
                    case 37:
                        // SearchHistoryManager pairs the search DataStore with the grant store.
                        return (T) new SearchHistoryManager((DataStore) this.singletonCImpl.provideSearchDataStoreProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get());
                    case 38: {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule);
                        // Search history store, read through a property delegate like the token
                        // store in case 4. SearchHistoryManager pairs it with ViewerGrantStore,
                        // and both are reached through wrapped providers.
                        return (T) DataStoreDelegates.getSearchStore(context);
                    }
                    case 39: {
                                                Set<PaymentGatewayRegistry.Handler> emptySet = Collections.emptySet();
                        // The registry receives an empty set of handlers from this graph.
                        return (T) new PaymentGatewayRegistry(emptySet);
                    }
                    default:
                        // An id outside 0 to 39 throws AssertionError carrying the id.
                        throw new AssertionError(this.id);
                }
            }
        }

        /**
         * singletonCImpl is set to this before the initialize calls because each SwitchingProvider
         * copies the field's value when it is created; in the other order every provider would
         * hold null and fail on its first get().
         */
        public SingletonCImpl(ApplicationContextModule applicationContextModule) {
            this.singletonCImpl = this;
            this.applicationContextModule = applicationContextModule;
            // The three initialize methods only assign provider fields, so this constructor
            // creates no repository, database or DataStore.
            initialize(applicationContextModule);
            initialize2(applicationContextModule);
            initialize3(applicationContextModule);
        }

        /**
         * Assignment order follows dependencies, but providers read sibling fields only inside
         * get(), so the real rule is that every field is set before the first get() after
         * construction.
         */
        private void initialize(ApplicationContextModule applicationContextModule) {
            this.provideTokenDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 4));
            this.viewerSessionStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 5));
            this.provideTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 3));
            this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 2));
            this.playbackRemoteProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 1));
            this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 6));
            this.providesCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 7));
            this.playbackCompletionPolicyProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 8));
            this.profileProgressCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 9));
            this.cloudPlaybackRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 0));
            this.continueWatchingRemoteProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 11));
            this.continueWatchingRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 10));
            this.viewerProfilesRemoteProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 13));
            this.provideAuthDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 15));
            this.provideApiServiceProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 17));
            // Unwrapped; the next line wraps it, and the graph reads only that wrapper.
            this.subscriptionRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 16);
            this.bindSubscriptionRepositoryProvider = DoubleCheck.provider(this.subscriptionRepositoryImplProvider);
            // UserSessionManager, case 14, is given the subscription wrapper itself and not an
            // instance built from it.
            this.authManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 14));
            this.authRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 18);
            this.bindAuthRepositoryProvider = DoubleCheck.provider(this.authRepositoryImplProvider);
            // Wrapped, so TvPlayerActivity and the profile view models share one
            // ViewerProfileRepository.
            this.viewerProfileRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 12));
            this.provideHistoryDaoProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 20));
            this.historyRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 19);
            this.bindHistoryRepositoryProvider = DoubleCheck.provider(this.historyRepositoryImplProvider);
            // Wrapped: the TvUserSession built here is the one every session-aware view model
            // receives.
            this.tvUserSessionProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 21));
        }

        /**
         * Continues the provider wiring; split from initialize() without changing how any provider
         * behaves.
         */
        private void initialize2(ApplicationContextModule applicationContextModule) {
            this.provideAppConfigDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 23));
            this.appConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 22));
            this.mediaRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 24);
            this.bindMediaRepositoryProvider = DoubleCheck.provider(this.mediaRepositoryImplProvider);
            this.deviceRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 25);
            this.bindDeviceRepositoryProvider = DoubleCheck.provider(this.deviceRepositoryImplProvider);
            this.provideSelectedSeasonDaoProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 27));
            this.serversRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 26);
            this.bindServersRepositoryProvider = DoubleCheck.provider(this.serversRepositoryImplProvider);
            // Unwrapped; bindLinkExtractorProvider wraps it, so engine() runs once at most.
            this.xGetterLinkExtractorProvider = new SwitchingProvider(this.singletonCImpl, 28);
            this.bindLinkExtractorProvider = DoubleCheck.provider(this.xGetterLinkExtractorProvider);
            this.provideAppPreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 30));
            this.preferencesRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 29);
            this.bindPreferencesRepositoryProvider = DoubleCheck.provider(this.preferencesRepositoryImplProvider);
            this.providePlayerPreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 32));
            // Wrapped directly: readers cast this field to PlayerPreferencesRepository, with no
            // separate bind field.
            this.playerPreferencesRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 31));
            this.searchRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 33);
            this.bindSearchRepositoryProvider = DoubleCheck.provider(this.searchRepositoryImplProvider);
            this.tvLoginRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 34);
            this.bindTvLoginRepositoryProvider = DoubleCheck.provider(this.tvLoginRepositoryImplProvider);
            this.provideSignatureApiProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 36));
            this.settingsRepositoryImplProvider = new SwitchingProvider(this.singletonCImpl, 35);
            this.bindSettingsRepositoryProvider = DoubleCheck.provider(this.settingsRepositoryImplProvider);
            this.provideSearchDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 38));
            // Wrapped, so all search screens share one SearchHistoryManager and its store.
            this.searchHistoryManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 37));
        }

        /**
         * Wires the last provider, the payment gateway registry.
         */
        private void initialize3(ApplicationContextModule applicationContextModule) {
            this.paymentGatewayRegistryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 39));
        }

        /**
         * Sets the application's applicationScope member; called from injectDorroRioTvApp.
         */
        private DorroRioTvApp injectDorroRioTvApp2(DorroRioTvApp dorroRioTvApp) {
            // DorroRioTvApp receives the same application scope that the repositories and
            // DataStores use.
            DorroRioTvApp_MembersInjector.injectApplicationScope(dorroRioTvApp, (CoroutineScope) this.providesCoroutineScopeProvider.get());
            return dorroRioTvApp;
        }

        /**
         * Unscoped: every call builds a new StartupController over the shared SettingsRepository.
         * View-model case 17 is the only caller, so each TvRootViewModel gets its own controller.
         */
        public StartupController androidStartupCoordinator() {
            return TvNetworkModule_ProvideAndroidStartupCoordinatorFactory.provideAndroidStartupCoordinator((SettingsRepository) this.bindSettingsRepositoryProvider.get());
        }

        /**
         * Callers are view-model case 29 for PreferencesRepositoryImpl and
         * ViewModelCImpl.episodesSortPreference().
         */
        public ProfilePreferencesRepository appPreferencesDataSource() {
            // A new data source on each call, always over the same wrapped app-preferences
            // DataStore and ViewerGrantStore. Instances built at different times still see one
            // shared file.
            return new ProfilePreferencesRepository((DataStore) this.provideAppPreferencesDataStoreProvider.get(), (ViewerGrantStore) this.viewerSessionStoreProvider.get());
        }

        @Override
        public ContinueWatchingRepository continueWatching() {
            // Returns the ContinueWatchingSync from case 10 typed as ContinueWatchingRepository;
            // the first call may construct it and its dependencies.
            return (ContinueWatchingRepository) this.continueWatchingRepositoryImplProvider.get();
        }

        /**
         * Assembles the link-extraction Engine: 35 site factories passed to onCore in the order
         * listed, ending with GenericFactory, and an AndroidRobot built on the application
         * Context. It makes a new Engine on every call; singleton case 28 is the only caller, and
         * that id is wrapped.
         */
        public Engine engine() {
            Engine engineBuild = new Engine.Builder().onCore(new Server.Factory[]{GoogleDriveFactory.INSTANCE, MediaFireFactory.INSTANCE, StreamtapeFactory.INSTANCE, PixeldrainFactory.INSTANCE, OkruFactory.INSTANCE, YourUploadFactory.INSTANCE, LulustreamFactory.INSTANCE, Mp4uploadFactory.INSTANCE, UqloadFactory.INSTANCE, MixdropFactory.INSTANCE, DoodstreamFactory.INSTANCE, FilemoonFactory.INSTANCE, GoodStreamFactory.INSTANCE, VideaFactory.INSTANCE, VidHideFactory.INSTANCE, DailyMotionFactory.INSTANCE, VidmolyFactory.INSTANCE, VoeFactory.INSTANCE, VudeoFactory.INSTANCE, FireloadFactory.INSTANCE, StreamWishFactory.INSTANCE, VkFactory.INSTANCE, YandexFactory.INSTANCE, GofileFactory.INSTANCE, AbyssFactory.INSTANCE, FacebookFactory.INSTANCE, HexloadFactory.INSTANCE, OneCloudFileFactory.INSTANCE, SenvidFactory.INSTANCE, VidguardFactory.INSTANCE, XTwitterFactory.INSTANCE, SibnetFactory.INSTANCE, BitChuteFactory.INSTANCE, DzenRuFactory.INSTANCE, GenericFactory.INSTANCE}).onRobot(AndroidRobot.Companion.Builder().onContext(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule)).build()).build();
            // checkNotNullFromProvides throws NullPointerException if the builder returns null.
            Preconditions.checkNotNullFromProvides(engineBuild);
            return engineBuild;
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // Empty: nothing in this graph contributes a value to this flag.
            return Collections.emptySet();
        }

        @Override
        public void injectDorroRioTvApp(DorroRioTvApp dorroRioTvApp) {
            // Delegates to injectDorroRioTvApp2, which sets the application scope member.
            injectDorroRioTvApp2(dorroRioTvApp);
        }

        @Override
        public CloudPlaybackStore playback() {
            // Returns the PlaybackRepository from case 0 typed as CloudPlaybackStore; the same
            // instance view-model cases 0 and 15 receive.
            return (CloudPlaybackStore) this.cloudPlaybackRepositoryImplProvider.get();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder on every call; each retained component it builds shares this singleton
            // component.
            return new ActivityRetainedCBuilder(this.singletonCImpl);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // A new builder on every call; the resulting service component holds only this
            // singleton parent.
            return new ServiceCBuilder(this.singletonCImpl);
        }

        /**
         * Exposes the wrapped TokenManager shared with ProfileSessionHandler, TvUserSession and the view
         * models.
         */
        @Override
        public TokenManager tokens() {
            return (TokenManager) this.provideTokenManagerProvider.get();
        }

        /**
         * A new data source on each call, over the shared StreamApi. TvLoginRepositoryImpl in
         * case 34 is the only caller.
         */
        public TvLoginRemoteDataSource tvLoginRemoteDataSource() {
            return new TvLoginRemoteDataSource((StreamApi) this.provideApiServiceProvider.get());
        }
    }

    /**
     * Collects the View for a ViewCImpl; the three parents are fixed when the activity component
     * creates this builder.
     */
    public static final class ViewCBuilder implements DorroRioTvApp_HiltComponents.ViewC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private View view;
        private final SingletonCImpl singletonCImpl;

        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DorroRioTvApp_HiltComponents.ViewC build() {
            // Throws IllegalStateException if view() was not called before build().
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.view);
        }

        @Override
        public ViewCBuilder view(View view) {
            // Rejects a null view with NullPointerException.
            this.view = Objects.requireNonNull(view);
            return this;
        }
    }

    /**
     * View component. It keeps its parents and itself, does not store the View, and provides no
     * objects of its own.
     */
    public static final class ViewCImpl extends DorroRioTvApp_HiltComponents.ViewC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;
        private final ViewCImpl viewCImpl;

        public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View view) {
            this.viewCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Collects the two per-view-model inputs and passes them, together with the singleton and
     * retained parents, to a new ViewModelCImpl.
     */
    public static final class ViewModelCBuilder implements DorroRioTvApp_HiltComponents.ViewModelC.Builder {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private SavedStateHandle savedStateHandle;
        private final SingletonCImpl singletonCImpl;
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * Both the SavedStateHandle and the ViewModelLifecycle must be set before build(); each setter
         * rejects null.
         */
        @Override
        public DorroRioTvApp_HiltComponents.ViewModelC build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Objects.requireNonNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
            return this;
        }
    }

    /**
     * One instance per view-model request. It keeps the SavedStateHandle and builds view models whose
     * other dependencies come from singletonCImpl.
     */
    public static final class ViewModelCImpl extends DorroRioTvApp_HiltComponents.ViewModelC {
        /**
         * None of these providers is wrapped in DoubleCheck, so each get() builds a new view
         * model; keeping one instance per screen is the job of the ViewModelStore that receives
         * it.
         */
        Provider embedPlayerViewModelProvider;
        /**
         * Passed into the view models that take saved state: cases 0, 5, 7, 12, 14, 15 and 20.
         */
        private final SavedStateHandle savedStateHandle;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;
        Provider profilesViewModelProvider;
        Provider selectedProfileViewModelProvider;
        Provider tvAccountGateViewModelProvider;
        Provider tvAuthViewModelProvider;
        Provider tvBrowseViewModelProvider;
        Provider tvDevicesViewModelProvider;
        Provider tvDirectPlayViewModelProvider;
        Provider tvHistoryViewModelProvider;
        Provider tvHomeViewModelProvider;
        Provider tvLibraryViewModelProvider;
        Provider tvLoginViewModelProvider;
        Provider tvMediaDetailsViewModelProvider;
        Provider tvMyListViewModelProvider;
        Provider tvPersonViewModelProvider;
        Provider tvPlayerViewModelProvider;
        Provider tvProfileViewModelProvider;
        Provider tvRootViewModelProvider;
        Provider tvSearchViewModelProvider;
        Provider tvSecurityViewModelProvider;
        Provider tvServersViewModelProvider;
        Provider tvSettingsViewModelProvider;
        Provider tvShellViewModelProvider;
        Provider tvSubscriptionViewModelProvider;
        Provider tvThemeViewModelProvider;
        Provider tvWeeklyScheduleViewModelProvider;
        private final ViewModelCImpl viewModelCImpl;

        /**
         * Serves view-model ids 0 to 25 and builds a new view model on every get(). Singleton
         * dependencies come from singletonCImpl's wrapped providers, while the SavedStateHandle
         * and helpers such as episodesSortPreference() come from this ViewModelCImpl.
         */
        public static final class SwitchingProvider<T> implements Provider {
            private final int id;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final SingletonCImpl singletonCImpl;
            private final ViewModelCImpl viewModelCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                switch (this.id) {
                    case 0:
                        // The embed player view model shares the singleton history repository,
                        // playback store and profile repository, and gets this component's
                        // SavedStateHandle.
                        return (T) new EmbedPlayerViewModel((HistoryRepository) this.singletonCImpl.bindHistoryRepositoryProvider.get(), (CloudPlaybackStore) this.singletonCImpl.cloudPlaybackRepositoryImplProvider.get(), (ViewerProfileRepository) this.singletonCImpl.viewerProfileRepositoryImplProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 1:
                        return (T) new ProfilesViewModel((ViewerProfileRepository) this.singletonCImpl.viewerProfileRepositoryImplProvider.get());
                    case 2:
                        return (T) new SelectedProfileViewModel((ViewerProfileRepository) this.singletonCImpl.viewerProfileRepositoryImplProvider.get());
                    case 3:
                        // The account-gate view model combines AuthRepository, TokenManager,
                        // TvUserSession and AppConfigManager, all singletons.
                        return (T) new TvAccountGateViewModel((AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get());
                    case 4:
                        return (T) new TvAuthViewModel((AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get());
                    case 5:
                        return (T) new TvBrowseViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 6:
                        return (T) new TvDevicesViewModel((DeviceRepository) this.singletonCImpl.bindDeviceRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get());
                    case 7:
                        // The direct-play view model gets the single link extractor, so every
                        // screen that resolves links shares one Engine.
                        return (T) new TvDirectPlayViewModel((ServersRepository) this.singletonCImpl.bindServersRepositoryProvider.get(), (LinkExtractor) this.singletonCImpl.bindLinkExtractorProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get(), (PlayerPreferencesRepository) this.singletonCImpl.playerPreferencesRepositoryImplProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 8:
                        return (T) new TvHistoryViewModel((HistoryRepository) this.singletonCImpl.bindHistoryRepositoryProvider.get());
                    case 9:
                        return (T) new TvHomeViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (HistoryRepository) this.singletonCImpl.bindHistoryRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get());
                    case 10:
                        return (T) new TvLibraryViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (SearchRepository) this.singletonCImpl.bindSearchRepositoryProvider.get());
                    case 11:
                        return (T) new TvLoginViewModel((TvLoginRepository) this.singletonCImpl.bindTvLoginRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get());
                    case 12:
                        // episodesSortPreference() makes a new EpisodesSortPreference for this
                        // view model, but over the shared app-preferences store, so it and
                        // TvSettingsViewModel in case 21 read and write the same DataStore.
                        return (T) new TvMediaDetailsViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (ServersRepository) this.singletonCImpl.bindServersRepositoryProvider.get(), this.viewModelCImpl.episodesSortPreference(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 13:
                        return (T) new TvMyListViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get());
                    case 14:
                        return (T) new TvPersonViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 15:
                        // The player view model receives the application Context rather than an
                        // activity, along with singleton servers, history, playback,
                        // link-extraction and preference repositories.
                        return (T) new TvPlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), (ServersRepository) this.singletonCImpl.bindServersRepositoryProvider.get(), (HistoryRepository) this.singletonCImpl.bindHistoryRepositoryProvider.get(), (CloudPlaybackStore) this.singletonCImpl.cloudPlaybackRepositoryImplProvider.get(), (LinkExtractor) this.singletonCImpl.bindLinkExtractorProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (PlayerPreferencesRepository) this.singletonCImpl.playerPreferencesRepositoryImplProvider.get(), (PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 16:
                        return (T) new TvProfileViewModel((AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get());
                    case 17:
                        // androidStartupCoordinator() runs here, so each TvRootViewModel gets a
                        // new StartupController while sharing the singleton settings repository
                        // underneath.
                        return (T) new TvRootViewModel((TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get(), this.singletonCImpl.androidStartupCoordinator(), ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 18:
                        return (T) new TvSearchViewModel((SearchRepository) this.singletonCImpl.bindSearchRepositoryProvider.get(), (SearchHistoryManager) this.singletonCImpl.searchHistoryManagerProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get());
                    case 19:
                        // Every collaborator except AppConfigManager is new for each view model:
                        // RootChecker and SnifferChecker come from the helpers below, and
                        // TvVpnChecker and DeviceInfoProvider are constructed inline.
                        return (T) new TvSecurityViewModel(this.viewModelCImpl.rootChecker(), this.viewModelCImpl.snifferChecker(), new TvVpnChecker(), new DeviceInfoProvider(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get());
                    case 20:
                        // The servers view model takes nine dependencies, the most of any view
                        // model here, including the SavedStateHandle.
                        return (T) new TvServersViewModel((ServersRepository) this.singletonCImpl.bindServersRepositoryProvider.get(), (MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (LinkExtractor) this.singletonCImpl.bindLinkExtractorProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get(), this.viewModelCImpl.savedStateHandle);
                    case 21:
                        // The settings view model gets its own EpisodesSortPreference over the
                        // shared store, as in case 12.
                        return (T) new TvSettingsViewModel((PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get(), (PlayerPreferencesRepository) this.singletonCImpl.playerPreferencesRepositoryImplProvider.get(), this.viewModelCImpl.episodesSortPreference(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get());
                    case 22:
                        return (T) new TvShellViewModel((AuthRepository) this.singletonCImpl.bindAuthRepositoryProvider.get(), (TokenManager) this.singletonCImpl.provideTokenManagerProvider.get(), (TvUserSession) this.singletonCImpl.tvUserSessionProvider.get(), (ViewerGrantStore) this.singletonCImpl.viewerSessionStoreProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get());
                    case 23:
                        // Reads the same wrapped subscription repository that UserSessionManager
                        // holds as a provider, so both use one SubscriptionRepositoryImpl.
                        return (T) new TvSubscriptionViewModel((SubscriptionRepository) this.singletonCImpl.bindSubscriptionRepositoryProvider.get(), (UserSessionManager) this.singletonCImpl.authManagerProvider.get(), (PaymentGatewayRegistry) this.singletonCImpl.paymentGatewayRegistryProvider.get());
                    case 24:
                        return (T) new TvThemeViewModel((PreferencesRepository) this.singletonCImpl.bindPreferencesRepositoryProvider.get());
                    case 25:
                        return (T) new TvWeeklyScheduleViewModel((MediaRepository) this.singletonCImpl.bindMediaRepositoryProvider.get(), (AppConfigManager) this.singletonCImpl.appConfigManagerProvider.get());
                    default:
                        // An id outside 0 to 25 throws AssertionError carrying the id.
                        throw new AssertionError(this.id);
                }
            }
        }

        /**
         * viewModelCImpl and savedStateHandle are set before initialize so that the providers
         * created there copy this instance, and so the handle is already in place when a view
         * model is built.
         */
        public ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.viewModelCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.savedStateHandle = savedStateHandle;
            initialize(savedStateHandle, viewModelLifecycle);
            initialize2(savedStateHandle, viewModelLifecycle);
        }

        /**
         * Assigns unwrapped providers for ids 0 to 24; building a ViewModelCImpl constructs no
         * view model yet.
         */
        private void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.embedPlayerViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.profilesViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
            this.selectedProfileViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 2);
            this.tvAccountGateViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 3);
            this.tvAuthViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 4);
            this.tvBrowseViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 5);
            this.tvDevicesViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 6);
            this.tvDirectPlayViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 7);
            this.tvHistoryViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 8);
            this.tvHomeViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 9);
            this.tvLibraryViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 10);
            this.tvLoginViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 11);
            this.tvMediaDetailsViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 12);
            this.tvMyListViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 13);
            this.tvPersonViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 14);
            this.tvPlayerViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 15);
            this.tvProfileViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 16);
            this.tvRootViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 17);
            this.tvSearchViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 18);
            this.tvSecurityViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 19);
            this.tvServersViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 20);
            this.tvSettingsViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 21);
            this.tvShellViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 22);
            this.tvSubscriptionViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 23);
            this.tvThemeViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 24);
        }

        /**
         * Assigns the last provider, id 25.
         */
        private void initialize2(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.tvWeeklyScheduleViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 25);
        }

        /**
         * Unscoped: each call wraps a new ProfilePreferencesRepository from
         * appPreferencesDataSource(), which always sits on the same app-preferences store.
         */
        public EpisodesSortPreference episodesSortPreference() {
            return new EpisodesSortPreference(this.singletonCImpl.appPreferencesDataSource());
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty: this component supplies no assisted view-model factories.
            return Collections.emptyMap();
        }

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Rebuilds the provider map on each call; LazyClassKeyMap.of matches Class lookups
            // against the class-name keys.
            return LazyClassKeyMap.of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
        }

        /**
         * Maps the same 26 class names as ActivityCImpl's key set to this component's providers. A
         * view model listed there without an entry here, or the other way round, cannot be
         * resolved consistently.
         */
        public Map hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder() {
            MapBuilder mapBuilder = MapBuilder.newMapBuilder(26);
            mapBuilder.put("app.core.EmbedPlayerViewModel", this.embedPlayerViewModelProvider);
            mapBuilder.put("app.core.ProfilesViewModel", this.profilesViewModelProvider);
            mapBuilder.put("app.core.SelectedProfileViewModel", this.selectedProfileViewModelProvider);
            mapBuilder.put(TvAccountGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvAccountGateViewModelProvider);
            mapBuilder.put(TvAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvAuthViewModelProvider);
            mapBuilder.put(TvBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvBrowseViewModelProvider);
            mapBuilder.put(TvDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvDevicesViewModelProvider);
            mapBuilder.put(TvDirectPlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvDirectPlayViewModelProvider);
            mapBuilder.put(TvHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvHistoryViewModelProvider);
            mapBuilder.put(TvHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvHomeViewModelProvider);
            mapBuilder.put(TvLibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvLibraryViewModelProvider);
            mapBuilder.put(TvLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvLoginViewModelProvider);
            mapBuilder.put(TvMediaDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvMediaDetailsViewModelProvider);
            mapBuilder.put(TvMyListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvMyListViewModelProvider);
            mapBuilder.put(TvPersonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvPersonViewModelProvider);
            mapBuilder.put(TvPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvPlayerViewModelProvider);
            mapBuilder.put(TvProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvProfileViewModelProvider);
            mapBuilder.put(TvRootViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvRootViewModelProvider);
            mapBuilder.put(TvSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvSearchViewModelProvider);
            mapBuilder.put(TvSecurityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvSecurityViewModelProvider);
            mapBuilder.put(TvServersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvServersViewModelProvider);
            mapBuilder.put(TvSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvSettingsViewModelProvider);
            mapBuilder.put(TvShellViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvShellViewModelProvider);
            mapBuilder.put(TvSubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvSubscriptionViewModelProvider);
            mapBuilder.put(TvThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvThemeViewModelProvider);
            mapBuilder.put(TvWeeklyScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.tvWeeklyScheduleViewModelProvider);
            return mapBuilder.build();
        }

        /**
         * Unscoped: a new RootChecker per call, built on the application Context; only view-model
         * case 19 uses it.
         */
        public RootChecker rootChecker() {
            return new RootChecker(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
        }

        /**
         * Unscoped: a new SnifferChecker per call, built on the application Context; only
         * view-model case 19 uses it.
         */
        public SnifferChecker snifferChecker() {
            return new SnifferChecker(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
        }
    }

    /**
     * Collects the View for a view that lives under a fragment; all four enclosing components are
     * fixed when FragmentCImpl creates this builder.
     */
    public static final class ViewWithFragmentCBuilder implements DorroRioTvApp_HiltComponents.ViewWithFragmentC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private View view;
        private final SingletonCImpl singletonCImpl;

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        @Override
        public DorroRioTvApp_HiltComponents.ViewWithFragmentC build() {
            // Throws IllegalStateException if view() was not called before build().
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewWithFragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, this.view);
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            // Rejects a null view with NullPointerException.
            this.view = Objects.requireNonNull(view);
            return this;
        }
    }

    /**
     * Component for a view under a fragment. It keeps all four parents and itself, does not store
     * the View, and provides no objects of its own.
     */
    public static final class ViewWithFragmentCImpl extends DorroRioTvApp_HiltComponents.ViewWithFragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;
        private final ViewWithFragmentCImpl viewWithFragmentCImpl;

        public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.viewWithFragmentCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }
}
