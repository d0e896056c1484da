/*
 * Resolves one FlagsService when the class is initialized. It walks a list of candidates, requires
 * at most one, and otherwise falls back to a newly built default.
 */
package app.core;

import android.os.StrictMode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class FlagsServiceLoader {
    public static final FlagsService flagsService;

    static {
        // Disk reads are allowed while loading; the finally block restores the previous policy
        // even if the check throws.
        StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        boolean found;
        FlagsService flagsService2;
        try {
            Iterator it;
            try {
                it = Arrays.asList(new FlagsService[0]).iterator();
            } catch (Throwable th) {
                // A failure while getting the candidates is rethrown as ServiceConfigurationError,
                // the same error type that ServiceLoader uses.
                throw new ServiceConfigurationError(th.getMessage(), th);
            }
            // The candidate array shown is empty, so found is false and the default service is
            // used.
            found = it.hasNext();
            if (found) {
                flagsService2 = (FlagsService) it.next();
                // A second candidate makes this check fail.
                Assertions.check("Expected at most one FlagsService", !it.hasNext());
            } else {
                flagsService2 = null;
            }
        } finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
        // Falls back to the default service when no implementation is provided.
        flagsService = found ? flagsService2 : new FlagsService();
    }
}
