/*
 * Supplies one of several objects from get(), chosen by the kind byte fixed at construction. The
 * choices are an empty set, an executor from ExecutorsRegistrar, or a newly built thread pool
 * wrapped together with the registrar's shared scheduled executor. Kinds 2 to 4 build a new pool
 * on every call to get().
 */
package app.core;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorProvider implements InstanceProvider {
    public final byte kind;

    public ExecutorProvider(byte b) {
        this.kind = b;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return Collections.emptySet();
            case 1:
                return ExecutorsRegistrar.a();
            case 2:
                LazyValue lazyForLite = ExecutorsRegistrar.a;
                // At least two threads, more on devices with more processors: 8 cores gives 8
                // threads, and 1 core gives 2.
                int max = Math.max(2, Runtime.getRuntime().availableProcessors());
                // This StrictMode policy detects all violations and logs them; it is handed to the
                // thread factory for this pool only.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
                return new ScheduledExecutorAdapter(Executors.newFixedThreadPool(max, new NamedThreadFactory("Firebase Lite", 0, policy)), (ScheduledExecutorService) ExecutorsRegistrar.d.get());
            case 3:
                LazyValue lazyForBlocking = ExecutorsRegistrar.a;
                return new ScheduledExecutorAdapter(Executors.newCachedThreadPool(new NamedThreadFactory("Firebase Blocking", 11, null)), (ScheduledExecutorService) ExecutorsRegistrar.d.get());
            case 4:
                LazyValue lazyForScheduler = ExecutorsRegistrar.a;
                return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Firebase Scheduler", 0, null));
            default:
                // Any kind outside 0 to 4 yields null.
                return null;
        }
    }
}
