/*
 * Declares the abstract component types of the app's dependency graph, one per Android scope, plus
 * interfaces that bind each nested Builder to the matching library builder type. SingletonC is the
 * root, and Hilt_DorroRioTvApp builds it through DaggerDorroRioTvApp_HiltComponents_SingletonC.
 * Through their entry-point interfaces, SingletonC hands out ActivityRetainedC and ServiceC
 * builders, ActivityRetainedC hands out ActivityC builders, ActivityC hands out FragmentC and
 * ViewC builders, and FragmentC hands out ViewWithFragmentC builders. Components therefore nest
 * from application to retained activity to activity to fragment and view. ActivityC also
 * implements the activity injector interfaces, so casting an activity's component to one of them
 * succeeds.
 */
package com.dorrorio.tv;

import com.dorrorio.feature.embed.TvEmbedPlayerActivity;
import com.dorrorio.tv.player.TvPlayerActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import app.core.ContinueWatchingRepository;
import app.core.PlaybackEntryPoint;
import app.core.CloudPlaybackStore;
import app.core.TokenManager;
import app.core.TvEmbedPlayerInjector;

public final class DorroRioTvApp_HiltComponents {

    /**
     * Each BuilderModule method binds one component's nested Builder to the library builder type.
     * Code that asks for, say, ActivityComponentBuilder then receives ActivityC.Builder.
     */
    public interface ActivityCBuilderModule {
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    public interface ActivityRetainedCBuilderModule {
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    public interface FragmentCBuilderModule {
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    public interface ServiceCBuilderModule {
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    public interface ViewCBuilderModule {
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    public interface ViewModelCBuilderModule {
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    public interface ViewWithFragmentCBuilderModule {
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * The private constructor means this class serves only as a namespace for its nested types and
     * cannot be created from outside.
     */
    private DorroRioTvApp_HiltComponents() {
    }

    /**
     * App-wide component. Implementing DorroRioTvApp_GeneratedInjector is what makes the cast in
     * Hilt_DorroRioTvApp succeed. The three accessors serve PlaybackEntryPoint callers that cannot
     * use field injection.
     */
    public static abstract class SingletonC implements PlaybackEntryPoint, DorroRioTvApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {

        /**
         * Declared abstract here so the root component fulfils PlaybackEntryPoint. The body comes
         * from the concrete SingletonC subclass.
         */
        @Override
        public abstract ContinueWatchingRepository continueWatching();

        /**
         * Same pattern as continueWatching(). Callers holding only a PlaybackEntryPoint reach the
         * CloudPlaybackStore bound in the root graph through this accessor.
         */
        @Override
        public abstract CloudPlaybackStore playback();

        /**
         * The TokenManager accessor, serving the same PlaybackEntryPoint role as the two accessors
         * above.
         */
        @Override
        public abstract TokenManager tokens();
    }

    /**
     * The component for the retained activity scope. Its entry points let ActivityComponentManager
     * obtain an ActivityC.Builder and let the retained-lifecycle manager reach its lifecycle
     * object.
     */
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * The per-activity component. Because it implements TvMainActivity_GeneratedInjector, the cast
     * in Hilt_TvMainActivity.inject() succeeds, and the player injector types work the same way.
     * The ViewModel entry points back the factory returned by
     * Hilt_TvMainActivity.getDefaultViewModelProviderFactory().
     */
    public static abstract class ActivityC implements TvMainActivity_GeneratedInjector, TvPlayerActivity_GeneratedInjector, TvEmbedPlayerInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

        public interface Builder extends ActivityComponentBuilder {
        }

        @Override
        public abstract void injectTvEmbedPlayerActivity(TvEmbedPlayerActivity tvEmbedPlayerActivity);
    }

    /**
     * The component built for each ViewModel. ViewModelFactoriesEntryPoint lets
     * HiltViewModelFactory find the ViewModel bindings, such as the one BindsModule declares for
     * TvRootViewModel.
     */
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * The component for views attached to an activity. ActivityC hands out its Builder.
     */
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {

        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * The component for each fragment. It hands out builders for views inside the fragment and
     * supplies the fragment's default ViewModel factory.
     */
    public static abstract class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

        public interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * The component for services. SingletonC hands out its Builder through
     * ServiceComponentBuilderEntryPoint.
     */
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {

        public interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * The component for views created inside a fragment. FragmentC hands out its Builder.
     */
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }
}
