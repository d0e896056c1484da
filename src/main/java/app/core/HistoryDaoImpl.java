/*
 * Stores per-viewer playback history in the history table through Room. Value-based writes go
 * through write, counts through count, single-row lookups through first, and list reads through
 * query and readRows; getAll instead wraps query in a Flow tied to the history table. Whole
 * entities are stored by upsert, using the insert and update adapters built in the constructor.
 * Binding and reading share the media-type and date converters, so stored text and timestamps
 * round-trip through one mapping. Every hand-written statement filters on viewer_scope.
 */
package app.core;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.dorrorio.data.local.dao.HistoryDao;
import com.dorrorio.data.local.entity.HistoryEntity;
import com.dorrorio.domain.model.media.MediaType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/**
 * Each method runs one action through DBUtil.performSuspending on this database. Reads
 * pass true, false for the two flags and writes pass false, true.
 */
public final class HistoryDaoImpl implements HistoryDao {
    /**
     * This is the target of every performSuspending call and of the getAll flow.
     */
    public final RoomDatabase database;
    /**
     * Turns a MediaType into the text stored in media_type and back again. Lookups bind the same
     * text, so a row matches only if it was stored through this converter.
     */
    public final MediaConverter mediaTypeConverter;
    /**
     * Converts between Date and the stored timestamp. It is used for created_at and for the
     * deleteOlderThan cutoff.
     */
    public final PointConverter dateConverter;
    /**
     * Pairs the insert adapter with an update adapter. Room's upsert first tries the insert and
     * runs the update instead when the insert hits a unique-constraint conflict.
     */
    public final EntityUpsertAdapter<HistoryEntity> historyAdapter;

    public HistoryDaoImpl(RoomDatabase database) {
        this.dateConverter = new PointConverter();
        this.mediaTypeConverter = new MediaConverter();
        this.database = database;
        this.historyAdapter = new EntityUpsertAdapter<>(new EntityInsertAdapter<HistoryEntity>() {
            @Override
            protected String createQuery() {
                // Lists 17 columns against 17 placeholders, and bind must fill them in the same
                // order. Adding a column therefore means changing this SQL, bind and readRows
                // together.
                return "INSERT INTO `history` (`viewer_scope`,`id`,`media_id`,`season_id`,`episode_id`,`season_number`,`episode_number`,`media_name`,`media_type`,`cover_url`,`duration`,`playback_position`,`playback_speed`,`last_played_time`,`video_scale`,`aid`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, HistoryEntity entity) {
                statement.bindText(1, entity.getViewerScope());
                statement.bindLong(2, entity.getId());
                bindNullable(statement, 3, entity.getMediaId());
                bindNullable(statement, 4, entity.getSeasonId());
                bindNullable(statement, 5, entity.getEpisodeId());
                bindNullable(statement, 6, entity.getSeasonNumber());
                // episode_number is read back as a float, so a Float such as 2.5 binds through
                // bindNullable as the double 2.5 rather than being truncated to a whole number.
                bindNullable(statement, 7, entity.getEpisodeNumber());
                statement.bindText(8, entity.getMediaName());
                // Stores the converter's text, which is the same text that first and the update
                // methods bind in their WHERE clauses.
                statement.bindText(9, mediaTypeConverter.fromMediaType(entity.getMediaType()));
                // cover_url is the only text column bound with a null check. It is handled here
                // because bindNullable accepts only numbers.
                if (entity.getCoverUrl() == null) statement.bindNull(10); else statement.bindText(10, entity.getCoverUrl());
                statement.bindLong(11, entity.getDuration());
                statement.bindLong(12, entity.getPlaybackPosition());
                bindNullable(statement, 13, entity.getPlaybackSpeed());
                bindNullable(statement, 14, entity.getLastPlayedTime());
                // video_scale is a primitive float, so it is never NULL and is widened to a
                // double.
                statement.bindDouble(15, entity.getVideoScale());
                bindNullable(statement, 16, entity.getAid());
                // If the converter yields null, the row gets a NULL created_at, and readRows
                // rejects that row when it is read back.
                bindNullable(statement, 17, dateConverter.dateToTimestamp(entity.getCreatedAt()));
            }
        }, (EntityDeleteOrUpdateAdapter) new EntityUpdateAdapter(this, (byte) 2));
    }

    /**
     * Binds a boxed number according to its runtime type. A null becomes NULL, a Float binds as a
     * double (1.25f gives 1.25), and any other Number binds as a long (Integer 42 gives 42).
     */
    private static void bindNullable(SQLiteStatement statement, int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Float) {
            statement.bindDouble(index, value.floatValue());
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    /** Runs sql as a write with the values bound in order (null, text, whole or decimal numbers). */
    private Object write(String sql, Continuation<? super Unit> continuation, Object... args) {
        return DBUtil.performSuspending(this.database, false, true, (Function1<SQLiteConnection, Unit>) connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                // Parameters are 1-based, so args[0] fills the first ?. Strings bind as text and
                // any other non-null value is cast to Number, so a value of some other type throws
                // ClassCastException before the statement runs.
                for (int i = 0; i < args.length; i++) {
                    Object value = args[i];
                    if (value == null) statement.bindNull(i + 1);
                    else if (value instanceof String) statement.bindText(i + 1, (String) value);
                    else bindNullable(statement, i + 1, (Number) value);
                }
                // A single step runs the UPDATE or DELETE to completion, and the returned row flag
                // is ignored.
                statement.step();
                return Unit.INSTANCE;
            } finally {
                // Closing the statement in finally releases it even when binding or stepping
                // throws.
                statement.close();
            }
        }, continuation);
    }

    /**
     * Runs a COUNT query that has exactly one placeholder, the viewer scope. It returns the first
     * column of the first row as an int, or 0 when no row comes back.
     */
    private Object count(String sql, String viewerScope, Continuation<? super Integer> continuation) {
        return DBUtil.performSuspending(this.database, true, false, (Function1<SQLiteConnection, Integer>) connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindText(1, viewerScope);
                return statement.step() ? (int) statement.getLong(0) : 0;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    /** Reads every row of a SELECT * FROM history statement whose values are bound already. */
    private List<HistoryEntity> readRows(SQLiteStatement statement) {
        // Columns are looked up by name once, before the loop, so the column order of SELECT *
        // does not matter. A missing column throws before any row is read.
        int viewerScopeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "viewer_scope");
        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        int mediaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_id");
        int seasonIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_id");
        int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
        int seasonNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season_number");
        int episodeNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_number");
        int mediaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_name");
        int mediaTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_type");
        int coverUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
        int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
        int positionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playback_position");
        int speedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playback_speed");
        int lastPlayedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_played_time");
        int videoScaleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "video_scale");
        int aidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "aid");
        int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
        ArrayList<HistoryEntity> list = new ArrayList<>();
        while (statement.step()) {
            Date createdAt = dateConverter.fromTimestamp(statement.isNull(createdAtIndex) ? null : statement.getLong(createdAtIndex));
            // created_at is required. A NULL column aborts the whole query.
            if (createdAt == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            // Nullable columns are checked with isNull before reading, so a NULL becomes null
            // rather than a number. episode_number and playback_speed are read as floats, and the
            // id columns are read as ints.
            list.add(new HistoryEntity(
                    statement.getText(viewerScopeIndex),
                    (int) statement.getLong(idIndex),
                    statement.isNull(mediaIdIndex) ? null : (int) statement.getLong(mediaIdIndex),
                    statement.isNull(seasonIdIndex) ? null : (int) statement.getLong(seasonIdIndex),
                    statement.isNull(episodeIdIndex) ? null : (int) statement.getLong(episodeIdIndex),
                    statement.isNull(seasonNumberIndex) ? null : (int) statement.getLong(seasonNumberIndex),
                    statement.isNull(episodeNumberIndex) ? null : (float) statement.getDouble(episodeNumberIndex),
                    statement.getText(mediaNameIndex),
                    mediaTypeConverter.toMediaType(statement.getText(mediaTypeIndex)),
                    statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex),
                    statement.getLong(durationIndex),
                    statement.getLong(positionIndex),
                    statement.isNull(speedIndex) ? null : (float) statement.getDouble(speedIndex),
                    statement.isNull(lastPlayedIndex) ? null : statement.getLong(lastPlayedIndex),
                    (float) statement.getDouble(videoScaleIndex),
                    statement.isNull(aidIndex) ? null : (int) statement.getLong(aidIndex),
                    createdAt));
        }
        // The list is empty when the statement returns no rows.
        return list;
    }

    /**
     * Binds args in order: strings as text, and everything else through bindNullable, so a null
     * becomes NULL. It then reads every row and closes the statement. The caller supplies the
     * connection, so this runs inside a performSuspending action or the getAll flow.
     */
    private List<HistoryEntity> query(SQLiteConnection connection, String sql, Object... args) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) statement.bindText(i + 1, (String) args[i]);
                else bindNullable(statement, i + 1, (Number) args[i]);
            }
            return readRows(statement);
        } finally {
            statement.close();
        }
    }

    /**
     * Binds the viewer scope, the id and the media-type text to the first three placeholders in
     * that order, so sql must have exactly those parameters. Returns the first row, or null when
     * nothing matches.
     */
    private Object first(String sql, String viewerScope, int id, MediaType mediaType, Continuation<? super HistoryEntity> continuation) {
        return DBUtil.performSuspending(this.database, true, false, (Function1<SQLiteConnection, HistoryEntity>) connection -> {
            List<HistoryEntity> rows = query(connection, sql, viewerScope, id, mediaTypeConverter.fromMediaType(mediaType));
            return rows.isEmpty() ? null : rows.get(0);
        }, continuation);
    }

    @Override
    public final Object delete(String str, List<Integer> list, Continuation<? super Unit> continuation) {
        // Builds one ? per id; for example, ids [4, 7] give "media_id in (?,?)" with args [scope,
        // 4, 7].
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM history WHERE viewer_scope = ? AND media_id in (");
        int size = list.size();
        StringUtil.appendPlaceholders(sb, size);
        sb.append(")");
        Object[] args = new Object[size + 1];
        args[0] = str;
        for (int i = 0; i < size; i++) {
            args[i + 1] = list.get(i);
        }
        return write(sb.toString(), continuation, args);
    }

    @Override
    public final Object deleteAll(String str, Continuation<? super Unit> continuation) {
        return write("DELETE FROM history WHERE viewer_scope = ?", continuation, str);
    }

    @Override
    public final Object deleteById(String str, int i, Continuation<? super Unit> continuation) {
        // The int id is boxed to Integer and therefore binds as a long.
        return write("DELETE FROM history WHERE viewer_scope = ? AND id = ?", continuation, str, i);
    }

    @Override
    public final Object deleteOlderThan(String str, Date date, Continuation<? super Unit> continuation) {
        // A null cutoff binds NULL, and a comparison with NULL is never true, so nothing is deleted.
        return write("DELETE FROM history WHERE viewer_scope = ? AND last_played_time < ?", continuation, str, dateConverter.dateToTimestamp(date));
    }

    @Override
    public final Object get(String str, int i, MediaType mediaType, Continuation<? super HistoryEntity> continuation) {
        // Reads return the action's result directly.
        return first("SELECT * FROM history WHERE viewer_scope = ? AND media_id = ? AND media_type = ? LIMIT 1", str, i, mediaType, continuation);
    }

    @Override
    public final Flow<List<HistoryEntity>> getAll(String str) {
        // Names history as the only table this flow depends on. Rows come newest first; under
        // DESC, SQLite sorts rows with a NULL last_played_time last.
        return FlowUtil.createFlow(this.database, false, new String[]{"history"},
                (Function1<SQLiteConnection, List<HistoryEntity>>) connection -> query(connection, "SELECT * FROM history WHERE viewer_scope = ? ORDER BY last_played_time DESC", str));
    }

    @Override
    public final Object getByEpisodeId(String str, int i, MediaType mediaType, Continuation<? super HistoryEntity> continuation) {
        // There is no ORDER BY, so when several rows share the episode id, SQLite decides which
        // row LIMIT 1 returns. getEpisodeHistory instead sorts by created_at to take the newest.
        return first("SELECT * FROM history WHERE viewer_scope = ? AND episode_id = ? AND media_type = ? LIMIT 1", str, i, mediaType, continuation);
    }

    /**
     * A duration of 0 makes the division yield NULL in SQLite, so such rows are never counted.
     */
    @Override
    public final Object getCompletedCount(String str, Continuation<? super Integer> continuation) {
        // The 100.0 literal makes the division floating-point: position 5400 with duration 6000
        // gives 90.0 and is counted.
        return count("\n        SELECT COUNT(*) FROM history\n        WHERE viewer_scope = ? AND (playback_position * 100.0 / duration) >= 90.0\n    ", str, continuation);
    }

    @Override
    public final Object getEpisodeHistory(String str, int i, MediaType mediaType, Continuation<? super HistoryEntity> continuation) {
        // When several rows exist for the episode, the one with the latest created_at is returned.
        return first("SELECT * FROM history WHERE viewer_scope = ? AND episode_id = ? AND media_type = ? ORDER BY created_at DESC LIMIT 1", str, i, mediaType, continuation);
    }

    @Override
    public final Object getHistory(String str, int i, MediaType mediaType, Continuation<? super HistoryEntity> continuation) {
        // Runs the same statement as get.
        return first("SELECT * FROM history WHERE viewer_scope = ? AND media_id = ? AND media_type = ? LIMIT 1", str, i, mediaType, continuation);
    }

    @Override
    public final Object getTotalCount(String str, Continuation<? super Integer> continuation) {
        // Counts every row in the scope, whether finished or not.
        return count("SELECT COUNT(*) FROM history WHERE viewer_scope = ?", str, continuation);
    }

    @Override
    public final Object search(String str, String str2, Continuation<? super List<HistoryEntity>> continuation) {
        // media_name is matched as a substring; % and _ in the query act as LIKE wildcards.
        return DBUtil.performSuspending(this.database, true, false, (Function1<SQLiteConnection, List<HistoryEntity>>) connection ->
                query(connection, "\n        SELECT * FROM history\n        WHERE viewer_scope = ? AND media_name LIKE '%' || ? || '%'\n        ORDER BY last_played_time DESC\n    ", str, str2), continuation);
    }

    @Override
    public final Object updateHistoryAudioTrack(String str, int i, MediaType mediaType, int i2, Continuation<? super Unit> continuation) {
        // Each update binds the new value first and then the scope, media id and media-type text,
        // matching the placeholder order. It changes every matching row, and when no row matches
        // it does nothing and raises no error.
        return write("UPDATE history SET aid = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, i2, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object updateHistoryLastPlayedTime(String str, int i, MediaType mediaType, long j, Continuation<? super Unit> continuation) {
        return write("UPDATE history SET last_played_time = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, j, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object updateHistoryPlaybackSpeed(String str, int i, MediaType mediaType, float speed, Continuation<? super Unit> continuation) {
        // The float speed is boxed to Float and therefore binds as a double.
        return write("UPDATE history SET playback_speed = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, speed, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object updateHistoryPosition(String str, int i, MediaType mediaType, long j, Continuation<? super Unit> continuation) {
        return write("UPDATE history SET playback_position = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, j, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object updateHistoryState(String str, int i, MediaType mediaType, long j, float speed, int i2, Continuation<? super Unit> continuation) {
        // Writes position, speed and audio track through a single statement.
        return write("UPDATE history SET playback_position = ?, playback_speed = ?, aid = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, j, speed, i2, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object updateHistoryZoom(String str, int i, MediaType mediaType, float zoom, Continuation<? super Unit> continuation) {
        return write("UPDATE history SET video_scale = ? WHERE viewer_scope = ? AND media_id = ? AND media_type = ?", continuation, zoom, str, i, mediaTypeConverter.fromMediaType(mediaType));
    }

    @Override
    public final Object upsert(HistoryEntity historyEntity, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, (Function1<SQLiteConnection, Unit>) connection -> {
            // The adapter runs its insert, or its update on conflict, on the connection that
            // performSuspending provides for this write action.
            historyAdapter.upsert(connection, historyEntity);
            return Unit.INSTANCE;
        }, continuation);
    }
}
