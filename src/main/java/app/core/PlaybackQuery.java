/*
 * Runs one of four SQL statements on the connection passed to invoke, chosen by operation. scope
 * and grantHash are bound as parameters 1 and 2 in every case. Cases 0 to 2 map the returned rows
 * into entity lists, and any other operation deletes a selected_season row. Each statement is
 * closed in a finally block before the result is returned. Any throwable, including a checked one,
 * is rethrown unchanged.
 */
package app.core;

import com.dorrorio.data.local.entity.CloudPlaybackEntity;
import com.dorrorio.data.local.entity.ProgressRemovalEntity;

import java.util.ArrayList;

public final class PlaybackQuery implements o32 {
    /**
     * Operation 0 reads the outbox. Operation 1 reads up to 20 removals. Operation 2 reads all
     * removals. Any other value performs the delete.
     */
    public final byte operation;
    public final String scope;
    /**
     * In the delete case, scope fills viewerScope and this value fills id.
     */
    public final String grantHash;

    public PlaybackQuery(String scope, String grantHash, byte operation) {
        this.operation = operation;
        this.scope = scope;
        this.grantHash = grantHash;
    }

    @Override
    public final Object invoke(Object obj) {
        // The outer try covers every case so that checked exceptions from statement calls can pass
        // through rethrowUnchecked.
        try {
            String firstKey = this.scope;
            String secondKey = this.grantHash;
            switch (this.operation) {
                case 0: {
                    s75 connection = (s75) obj;
                    // Only dirty, active rows with a session id are selected, ordered by type and
                    // then playableId, and at most 20 rows come back.
                    z75 statement = connection.g0("SELECT * FROM profile_cloud_outbox WHERE scope=? AND grantHash=? AND dirty=1 AND active=1 AND sessionId IS NOT NULL ORDER BY type,playableId LIMIT 20");
                    ArrayList result;
                    try {
                        statement.y(1, firstKey);
                        statement.y(2, secondKey);
                        // Column indexes are resolved by name once, before the loop, so the
                        // mapping does not depend on the column order SELECT * returns.
                        int scopeColumn = zz.J(statement, "scope");
                        int typeColumn = zz.J(statement, "type");
                        int playableIdColumn = zz.J(statement, "playableId");
                        int grantHashColumn = zz.J(statement, "grantHash");
                        int requestIdColumn = zz.J(statement, "requestId");
                        int sessionIdColumn = zz.J(statement, "sessionId");
                        int epochColumn = zz.J(statement, "epoch");
                        int versionColumn = zz.J(statement, "version");
                        int sequenceColumn = zz.J(statement, "sequence");
                        int positionColumn = zz.J(statement, "position");
                        int durationColumn = zz.J(statement, "duration");
                        int playedAtColumn = zz.J(statement, "playedAt");
                        int dirtyColumn = zz.J(statement, "dirty");
                        int activeColumn = zz.J(statement, "active");
                        int lastFlushColumn = zz.J(statement, "lastFlush");
                        result = new ArrayList();
                        // One entity is built for each loop pass while statement.c0() returns
                        // true.
                        while (statement.c0()) {
                            String entryScope = statement.N(scopeColumn);
                            String type = statement.N(typeColumn);
                            long playableId = statement.getLong(playableIdColumn);
                            String entryGrantHash = statement.N(grantHashColumn);
                            String requestId = statement.N(requestIdColumn);
                            // sessionId is the only column read here that maps to null when isNull
                            // reports true.
                            String sessionId = statement.isNull(sessionIdColumn) ? null : statement.N(sessionIdColumn);
                            long epoch = statement.getLong(epochColumn);
                            long version = statement.getLong(versionColumn);
                            long sequence = statement.getLong(sequenceColumn);
                            long position = statement.getLong(positionColumn);
                            long duration = statement.getLong(durationColumn);
                            long playedAt = statement.getLong(playedAtColumn);
                            // dirty and active are stored as integers, and any nonzero value
                            // becomes true: 1 gives true, 0 gives false.
                            boolean dirty = ((int) statement.getLong(dirtyColumn)) != 0;
                            boolean active = ((int) statement.getLong(activeColumn)) != 0;
                            long lastFlush = statement.getLong(lastFlushColumn);
                            result.add(new CloudPlaybackEntity(entryScope, type, playableId, entryGrantHash, requestId, sessionId, epoch, version, sequence, position, duration, playedAt, dirty, active, lastFlush));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 1: {
                    s75 connection = (s75) obj;
                    // Removals are ordered by queuedAt, then type, then playableId, and capped at
                    // 20 rows.
                    z75 statement = connection.g0("SELECT * FROM profile_progress_removals WHERE scope=? AND grantHash=? ORDER BY queuedAt,type,playableId LIMIT 20");
                    ArrayList result;
                    try {
                        statement.y(1, firstKey);
                        statement.y(2, secondKey);
                        int scopeColumn = zz.J(statement, "scope");
                        int typeColumn = zz.J(statement, "type");
                        int playableIdColumn = zz.J(statement, "playableId");
                        int grantHashColumn = zz.J(statement, "grantHash");
                        int versionColumn = zz.J(statement, "version");
                        int requestIdColumn = zz.J(statement, "requestId");
                        int queuedAtColumn = zz.J(statement, "queuedAt");
                        result = new ArrayList();
                        while (statement.c0()) {
                            result.add(new ProgressRemovalEntity(statement.N(scopeColumn), statement.N(typeColumn), statement.getLong(playableIdColumn), statement.N(grantHashColumn), statement.getLong(versionColumn), statement.N(requestIdColumn), statement.getLong(queuedAtColumn)));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 2: {
                    s75 connection = (s75) obj;
                    // Same mapping as operation 1, but with no LIMIT, so every matching removal is
                    // returned.
                    z75 statement = connection.g0("SELECT * FROM profile_progress_removals WHERE scope=? AND grantHash=? ORDER BY queuedAt,type,playableId");
                    ArrayList result;
                    try {
                        statement.y(1, firstKey);
                        statement.y(2, secondKey);
                        int scopeColumn = zz.J(statement, "scope");
                        int typeColumn = zz.J(statement, "type");
                        int playableIdColumn = zz.J(statement, "playableId");
                        int grantHashColumn = zz.J(statement, "grantHash");
                        int versionColumn = zz.J(statement, "version");
                        int requestIdColumn = zz.J(statement, "requestId");
                        int queuedAtColumn = zz.J(statement, "queuedAt");
                        result = new ArrayList();
                        while (statement.c0()) {
                            result.add(new ProgressRemovalEntity(statement.N(scopeColumn), statement.N(typeColumn), statement.getLong(playableIdColumn), statement.N(grantHashColumn), statement.getLong(versionColumn), statement.N(requestIdColumn), statement.getLong(queuedAtColumn)));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                default: {
                    s75 connection = (s75) obj;
                    // The delete is executed by one call to statement.c0(), whose return value is
                    // ignored. Afterwards bx6.a is returned.
                    z75 statement = connection.g0("DELETE FROM selected_season WHERE viewerScope = ? AND id = ?");
                    try {
                        statement.y(1, firstKey);
                        statement.y(2, secondKey);
                        statement.c0();
                    } finally {
                        statement.close();
                    }
                    return bx6.a;
                }
            }
        } catch (Throwable thrown) {
            // The helper never returns normally; the throw keyword only satisfies the compiler's
            // flow rules.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
