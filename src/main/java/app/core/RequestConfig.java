/*
 * Snapshot of request settings taken from a RequestConfigBuilder; the keyword, blocked and allowed
 * id sets are wrapped as unmodifiable views.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class RequestConfig {
    public final ArrayList testDevices;

    public final String contentUrl;


    public final Set blockedIds;
    public final Set allowedIds;


    public final Set keywords;
    public final String category;
    /**
     * Starts at 0 and is the only non-final field.
     */
    public long lastUpdated = 0L;

    public final boolean enabled;

    public RequestConfig(RequestConfigBuilder builder) {
        this.name = builder.name;
        // Stored as the builder's own list without wrapping, so it stays mutable and shared with
        // the builder.
        this.testDevices = builder.testDevices;
        // unmodifiableSet gives a read-only view, not a copy, so later changes to the builder's
        // set show through here.
        this.keywords = Collections.unmodifiableSet(builder.keywords);
        this.extras = builder.extras;
        Collections.unmodifiableMap(builder.extraMap);
        this.contentUrl = builder.contentUrl;
        this.category = builder.category;
        this.flags = builder.flags;
        this.blockedIds = Collections.unmodifiableSet(builder.blockedIds);
        this.metadata = builder.metadata;
        this.allowedIds = Collections.unmodifiableSet(builder.allowedIds);
        this.enabled = builder.enabled;
    }

    public final Bundle extras;
    public final String name;

    public final Bundle metadata;

    public final int flags;
}
