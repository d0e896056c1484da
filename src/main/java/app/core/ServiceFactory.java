/*
 * Provider that builds one of five service objects, chosen by kind, from nine dependency slots.
 * Each constructor fixes kind and the concrete source type in every slot. get switches on kind,
 * casts the slots back to those types, resolves them and passes them to a new instance. Slot names
 * do not match argument positions: each branch uses the slots in its own order. Every get call
 * constructs a new object; whether its dependencies are reused depends on their sources.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory implements SetProvider {
    /**
     * Selects the branch in get: 0 SignalPipeline, 1 EventReporter, 2 ReportSender, 3 UploadTask,
     * and any other value PackManager. Only the constructors set it.
     */
    public final byte kind;
    /**
     * first and second are CachedSource in every constructor; the other seven slots take different
     * source types per kind, and get's casts rely on them.
     */
    public final CachedSource first;
    public final DependencySource sixth;
    public final DependencySource seventh;
    public final CachedSource second;
    public final DependencySource third;
    public final DependencySource fourth;
    public final DependencySource eighth;
    public final DependencySource ninth;
    public final DependencySource fifth;

    /**
     * Parameter order matches the order in which the kind 0 branch passes values to
     * SignalPipeline, not the field names.
     */
    public ServiceFactory(CachedSource first, ContextSource sixth, ActivityRefSource seventh, CachedSource second, CachedSource third, CachedSource fourth, RequestBuilderSource eighth, SetSourceWrapper ninth, CachedSource fifth) {
        this.kind = 0;
        this.first = first;
        this.sixth = sixth;
        this.seventh = seventh;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.eighth = eighth;
        this.ninth = ninth;
        this.fifth = fifth;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        DependencySource ninth = this.ninth;
        DependencySource eighth = this.eighth;
        DependencySource seventh = this.seventh;
        DependencySource sixth = this.sixth;
        DependencySource fifth = this.fifth;
        DependencySource fourth = this.fourth;
        DependencySource third = this.third;
        CachedSource second = this.second;
        CachedSource first = this.first;
        switch (kind) {
            case 0: {
                // The activity reference is read straight from the holder's weak reference field
                // rather than through get, and it must be non-null.
                Executor executor = (Executor) first.get();
                Context context = ((ContextSource) sixth).context();
                WeakReference activityRef = ((ActivityRefSource) seventh).holder.weakRef;
                Checks.notNull(activityRef);
                // The time source is a fixed default, not an injected slot, so no field supplies
                // it.
                TimeSource timeSource = TimeSources.DEFAULT;
                Checks.notNull(timeSource);
                SignalStore signalStore = (SignalStore) second.get();
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) ((CachedSource) third).get();
                SignalTimer signalTimer = (SignalTimer) ((CachedSource) fourth).get();
                AdRequestBuilder requestBuilder = ((RequestBuilderSource) eighth).create();
                Set set = (Set) ((SetSourceWrapper) ninth).delegate.get();
                // The listener set is wrapped in a new ListenerBridge on each call.
                ListenerBridge listenerBridge = new ListenerBridge(set);
                ExperimentFlags experimentFlags = (ExperimentFlags) ((CachedSource) fifth).get();
                return new SignalPipeline(executor, context, activityRef, timeSource, signalStore, scheduledExecutorService, signalTimer, requestBuilder, listenerBridge, experimentFlags);
            }
            case 1: {
                // Kind 1 reads its first three values from InstanceHolder's instance field instead
                // of calling get; the remaining slots are resolved on each call.
                Context context = (Context) ((InstanceHolder) fourth).instance;
                VersionInfo versionInfo = (VersionInfo) ((InstanceHolder) fifth).instance;
                String str = (String) ((InstanceHolder) sixth).instance;
                EventBuffer eventBuffer = (EventBuffer) first.get();
                LocalEventHandler localEventHandler = (LocalEventHandler) second.get();
                EventUploader eventUploader = (EventUploader) ((CachedSource) third).get();
                // In this kind seventh is a RequestBuilderSource, and create is called on it
                // rather than get.
                AdRequestBuilder requestBuilder = ((RequestBuilderSource) seventh).create();
                ConsentState consentState = (ConsentState) eighth.get();
                EventClock eventClock = (EventClock) ninth.get();
                return new EventReporter(context, versionInfo, str, eventBuffer, localEventHandler, eventUploader, requestBuilder, consentState, eventClock);
            }
            case 2: {
                Context context = ((ContextSource) fourth).context();
                // The app id comes from the app config behind fifth and must be non-null.
                String appId = ((AppConfig) ((AppConfigSource) fifth).delegate.get()).settings.appId;
                Checks.notNull(appId);
                String str = (String) sixth.get();
                AppConfig appConfig = (AppConfig) first.get();
                ReportQueue reportQueue = (ReportQueue) second.get();
                ReportFormatter reportFormatter = ((FormatterSource) seventh).create();
                NetworkState networkState = (NetworkState) ((CachedSource) third).get();
                TaskScheduler taskScheduler = (TaskScheduler) eighth.get();
                // ninth must yield a Long; a null value would throw NullPointerException when
                // unboxed.
                long longValue = (Long) ninth.get();
                return new ReportSender(context, appId, str, appConfig, reportQueue, reportFormatter, networkState, taskScheduler, longValue);
            }
            case 3: {
                ReportStore reportStore = (ReportStore) first.get();
                AdRequestBuilder requestBuilder = ((RequestBuilderSource) third).create();
                String appId = ((AppConfig) ((AppConfigSource) fourth).delegate.get()).settings.appId;
                Checks.notNull(appId);
                String str = (String) fifth.get();
                Context context = ((ContextSource) sixth).context();
                // The upload policy is read from the PolicySource's module field instead of a get
                // call.
                UploadPolicy uploadPolicy = (UploadPolicy) ((PolicySource) seventh).module.policy;
                UploadClient uploadClient = (UploadClient) second.get();
                WallClock wallClock = (WallClock) eighth.get();
                ConsentState consentState = (ConsentState) ninth.get();
                return new UploadTask(reportStore, requestBuilder, appId, str, context, uploadPolicy, uploadClient, wallClock, consentState);
            }
            // Reached only for kind 4, which is set by the constructor whose first seven slots and
            // ninth are CachedSource and whose eighth is an InstanceHolder.
            default: {
                PackComponent firstComponent = (PackComponent) first.get();
                PackComponent secondComponent = (PackComponent) second.get();
                // third and sixth reach PackManager as LazyValue wrappers instead of being
                // resolved here, unlike the other slots, which are fetched at once.
                LazyValue lazyThird = CachedSource.lazyOf((CachedSource) third);
                PackComponent fourthComponent = (PackComponent) ((CachedSource) fourth).get();
                PackComponent fifthComponent = (PackComponent) ((CachedSource) fifth).get();
                LazyValue lazySixth = CachedSource.lazyOf((CachedSource) sixth);
                File file = (File) ((CachedSource) seventh).get();
                // eighth is an InstanceHolder in this kind's constructor and is resolved through
                // get like the other slots.
                ExecutorService executorService = (ExecutorService) eighth.get();
                ErrorReporter errorReporter = (ErrorReporter) ninth.get();
                return new PackManager(firstComponent, secondComponent, lazyThird, fourthComponent, fifthComponent, lazySixth, file, executorService, errorReporter);
            }
        }
    }

    /**
     * Builds the kind 4 (PackManager) factory; arguments go into the slots in field-name order.
     */
    public ServiceFactory(CachedSource first, CachedSource second, CachedSource third, CachedSource fourth, CachedSource fifth, CachedSource sixth, CachedSource seventh, InstanceHolder eighth, CachedSource ninth) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    /**
     * Builds the kind 3 (UploadTask) factory. Parameter order follows the UploadTask branch, so
     * the second slot comes seventh in the list.
     */
    public ServiceFactory(CachedSource first, DependencySource third, AppConfigSource fourth, DependencySource fifth, DependencySource sixth, PolicySource seventh, CachedSource second, DependencySource eighth, DependencySource ninth) {
        this.kind = 3;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.second = second;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    /**
     * Builds the kind 1 (EventReporter) factory, taking the three InstanceHolder slots first to
     * match the branch's argument order.
     */
    public ServiceFactory(InstanceHolder fourth, InstanceHolder fifth, InstanceHolder sixth, CachedSource first, CachedSource second, CachedSource third, RequestBuilderSource seventh, CachedSource eighth, CachedSource ninth) {
        this.kind = 1;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
    }

    /**
     * Builds the kind 2 (ReportSender) factory; parameter order matches the ReportSender branch,
     * with third placed after seventh.
     */
    public ServiceFactory(DependencySource fourth, AppConfigSource fifth, DependencySource sixth, CachedSource first, CachedSource second, FormatterSource seventh, CachedSource third, DependencySource eighth, DependencySource ninth) {
        this.kind = 2;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.first = first;
        this.second = second;
        this.seventh = seventh;
        this.third = third;
        this.eighth = eighth;
        this.ninth = ninth;
    }
}
