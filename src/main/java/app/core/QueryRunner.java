/*
 * A single Invocable whose kind byte selects one of many operations, all keyed by the stored scope
 * string. Most kinds take a SqlConnection, prepare one statement, bind scope as parameter 1, step
 * through rows and close the statement in a finally block. They return UnitResult for deletes, or
 * a list, a nullable entity, a Boolean, an Integer or a nullable Long for queries. Other kinds
 * apply scope to a PropertyTarget or Writer2, filter or reorder a string list, combine text, or
 * delegate to helper functions.
 */
package app.core;

import com.dravolix.xgetter.utils.Tools;
import com.dorrorio.data.local.entity.CloudPlaybackEntity;
import com.dorrorio.data.local.entity.ContinueWatchingEntity;
import com.dorrorio.data.local.entity.DownloadMapping;
import com.dorrorio.domain.model.media.MediaCredit;
import com.dorrorio.tv.media.composables.TvDetailsSectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class QueryRunner implements Invocable {
    public final byte kind;
    public final String scope;

    /**
     * The context is not kept; this constructor always fixes kind 12, which writes scope into a
     * Writer2.
     */
    public QueryRunner(QueryContext context, String scope) {
        this.kind = 12;
        this.scope = scope;
    }

    public QueryRunner(String scope, byte kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object arg) {
        // f stays null unless kind 11 finds a non-NULL episode number. result stays null for kinds
        // 19 and 20 when no row matches or the value is NULL.
        Float f = null;
        Object result = null;
        UnitResult unit = UnitResult.INSTANCE;
        String str = scope;
        byte kind = this.kind;
        // Each branch casts arg to the type it needs, so a mismatched argument throws
        // ClassCastException. In the SQL branches the finally block closes the statement even when
        // binding, stepping or reading throws.
        switch (kind) {
            case 0:
                SqlConnection connection = (SqlConnection) arg;
                // The getClass call is a null check: a null connection fails here, before any
                // statement is prepared.
                connection.getClass();
                DbStatement statement = connection.prepareStatement("DELETE FROM profile_cloud_outbox WHERE scope=?");
                try {
                    statement.bindText(1, str);
                    // One step runs the DELETE. No affected-row count is read, so the caller only
                    // gets UnitResult.
                    statement.step();
                } finally {
                    statement.close();
                }
                return unit;
            case 1:
                SqlConnection connection2 = (SqlConnection) arg;
                connection2.getClass();
                DbStatement statement2 = connection2.prepareStatement("SELECT * FROM profile_cloud_outbox WHERE scope=?");
                try {
                    statement2.bindText(1, str);
                    // Column positions are looked up by name once, before the row loop, so the
                    // column order of SELECT * does not matter to the mapping.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(statement2, "scope");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(statement2, "type");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(statement2, "playableId");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(statement2, "grantHash");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(statement2, "requestId");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(statement2, "sessionId");
                    final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(statement2, "epoch");
                    final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(statement2, "version");
                    final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(statement2, "sequence");
                    final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(statement2, "position");
                    final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(statement2, "duration");
                    final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(statement2, "playedAt");
                    final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(statement2, "dirty");
                    final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(statement2, "active");
                    final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(statement2, "lastFlush");
                    final ArrayList arrayList = new ArrayList();
                    while (statement2.step()) {
                        // sessionId is the only column checked for NULL before reading. dirty and
                        // active are stored as integers, and any nonzero value becomes true, so 2
                        // reads as true and 0 as false.
                        arrayList.add(new CloudPlaybackEntity(statement2.getText(columnIndexOrThrow), statement2.getText(columnIndexOrThrow2), statement2.getLong(columnIndexOrThrow3), statement2.getText(columnIndexOrThrow4), statement2.getText(columnIndexOrThrow5), statement2.isNull(columnIndexOrThrow6) ? null : statement2.getText(columnIndexOrThrow6), statement2.getLong(columnIndexOrThrow7), statement2.getLong(columnIndexOrThrow8), statement2.getLong(columnIndexOrThrow9), statement2.getLong(columnIndexOrThrow10), statement2.getLong(columnIndexOrThrow11), statement2.getLong(columnIndexOrThrow12), ((int) statement2.getLong(columnIndexOrThrow13)) != 0, ((int) statement2.getLong(columnIndexOrThrow14)) != 0, statement2.getLong(columnIndexOrThrow15)));
                    }
                    return arrayList;
                } finally {
                    statement2.close();
                }
            case 2:
                SqlConnection connection3 = (SqlConnection) arg;
                connection3.getClass();
                DbStatement statement3 = connection3.prepareStatement("DELETE FROM profile_progress_removals WHERE scope=?");
                try {
                    statement3.bindText(1, str);
                    statement3.step();
                } finally {
                    statement3.close();
                }
                return unit;
            case 3:
                SqlConnection connection4 = (SqlConnection) arg;
                connection4.getClass();
                DbStatement statement4 = connection4.prepareStatement("SELECT * FROM profile_continue_cache WHERE scope=?");
                try {
                    statement4.bindText(1, str);
                    final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(statement4, "scope");
                    final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(statement4, "grantHash");
                    final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(statement4, "payload");
                    final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(statement4, "updatedAt");
                    ContinueWatchingEntity continueWatchingEntity = null;
                    // Only the first row is read; when no row matches scope, the result is null.
                    // Kind 4 runs the same query with the same mapping.
                    if (statement4.step()) {
                        continueWatchingEntity = new ContinueWatchingEntity(statement4.getLong(columnIndexOrThrow19), statement4.getText(columnIndexOrThrow16), statement4.getText(columnIndexOrThrow17), statement4.getText(columnIndexOrThrow18));
                    }
                    return (Object) continueWatchingEntity;
                } finally {
                    statement4.close();
                }
            case 4:
                SqlConnection connection5 = (SqlConnection) arg;
                connection5.getClass();
                DbStatement statement5 = connection5.prepareStatement("SELECT * FROM profile_continue_cache WHERE scope=?");
                try {
                    statement5.bindText(1, str);
                    final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(statement5, "scope");
                    final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(statement5, "grantHash");
                    final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(statement5, "payload");
                    final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(statement5, "updatedAt");
                    final ContinueWatchingEntity entity;
                    if (statement5.step()) {
                        entity = new ContinueWatchingEntity(statement5.getLong(columnIndexOrThrow23), statement5.getText(columnIndexOrThrow20), statement5.getText(columnIndexOrThrow21), statement5.getText(columnIndexOrThrow22));
                    } else {
                        entity = null;
                    }
                    return entity;
                } finally {
                    statement5.close();
                }
            case 5:
                SqlConnection connection6 = (SqlConnection) arg;
                connection6.getClass();
                DbStatement statement6 = connection6.prepareStatement("DELETE FROM profile_continue_cache WHERE scope=?");
                try {
                    statement6.bindText(1, str);
                    statement6.step();
                } finally {
                    statement6.close();
                }
                return unit;
            case 6:
                SqlConnection connection7 = (SqlConnection) arg;
                connection7.getClass();
                // Returns the work ids that depend on the given prerequisite, read by position 0
                // since the query selects one column.
                DbStatement statement7 = connection7.prepareStatement("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                    final ArrayList list7;
                    statement7.bindText(1, str);
                    list7 = new ArrayList();
                    while (statement7.step()) {
                        list7.add(statement7.getText(0));
                    }
                    return list7;
                } finally {
                    statement7.close();
                }
            case 7:
                SqlConnection connection8 = (SqlConnection) arg;
                connection8.getClass();
                // COUNT(*)>0 yields 1 or 0, which becomes true or false; if no row came back at
                // all, the result would stay false.
                DbStatement statement8 = connection8.prepareStatement("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    statement8.bindText(1, str);
                    boolean b2 = false;
                    if (statement8.step()) {
                        b2 = ((int) statement8.getLong(0)) != 0;
                    }
                    return b2;
                } finally {
                    statement8.close();
                }
            case 8:
                SqlConnection connection9 = (SqlConnection) arg;
                connection9.getClass();
                // True when the work item has no prerequisite whose state differs from 2, which
                // includes having no prerequisites at all.
                DbStatement statement9 = connection9.prepareStatement("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                    statement9.bindText(1, str);
                    boolean b3 = false;
                    if (statement9.step()) {
                        b3 = ((int) statement9.getLong(0)) != 0;
                    }
                    return b3;
                } finally {
                    statement9.close();
                }
            case 9:
                SqlConnection connection10 = (SqlConnection) arg;
                connection10.getClass();
                DbStatement statement10 = connection10.prepareStatement("SELECT prerequisite_id FROM dependency WHERE work_spec_id=?");
                try {
                    final ArrayList list9;
                    statement10.bindText(1, str);
                    list9 = new ArrayList();
                    while (statement10.step()) {
                        list9.add(statement10.getText(0));
                    }
                    return list9;
                } finally {
                    statement10.close();
                }
            case 10:
                SqlConnection connection11 = (SqlConnection) arg;
                connection11.getClass();
                DbStatement statement11 = connection11.prepareStatement("DELETE FROM download_mapping WHERE downloadId = ?");
                try {
                    statement11.bindText(1, str);
                    statement11.step();
                } finally {
                    statement11.close();
                }
                return unit;
            case 11:
                SqlConnection connection12 = (SqlConnection) arg;
                connection12.getClass();
                DbStatement statement12 = connection12.prepareStatement("SELECT * FROM download_mapping WHERE downloadId = ? LIMIT 1");
                try {
                    statement12.bindText(1, str);
                    final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(statement12, "id");
                    final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(statement12, "contentId");
                    final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(statement12, "mediaId");
                    final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(statement12, "mediaType");
                    final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(statement12, "downloadId");
                    final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(statement12, "mediaName");
                    final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(statement12, "contentName");
                    final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(statement12, "episodeNumber");
                    final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(statement12, "coverUrl");
                    DownloadMapping downloadMapping = null;
                    if (statement12.step()) {
                        // The three ids are stored as integers in the row but narrowed from long
                        // to int by the cast.
                        final int n = (int) statement12.getLong(columnIndexOrThrow24);
                        final int n2 = (int) statement12.getLong(columnIndexOrThrow25);
                        final int n3 = (int) statement12.getLong(columnIndexOrThrow26);
                        final String n4 = statement12.getText(columnIndexOrThrow27);
                        final String n5 = statement12.getText(columnIndexOrThrow28);
                        final String n6 = statement12.getText(columnIndexOrThrow29);
                        final String n7 = statement12.getText(columnIndexOrThrow30);
                        // episodeNumber may be NULL, in which case f stays null; otherwise the
                        // double is narrowed to float.
                        if (!statement12.isNull(columnIndexOrThrow31)) {
                            f = (float) statement12.getDouble(columnIndexOrThrow31);
                        }
                        downloadMapping = new DownloadMapping(n, n2, n3, n4, n5, n6, n7, f, statement12.getText(columnIndexOrThrow32));
                    }
                    return (Object) downloadMapping;
                } finally {
                    statement12.close();
                }
            case 12:
                Writer2 writer = (Writer2) arg;
                // Writes scope under QueryContext.FIELD first, then lets QueryContext.write add
                // its own fields; this kind returns null, not UnitResult.
                writer.put(QueryContext.FIELD, str);
                QueryContext.write(writer, str);
                return null;

            case 13: {
                SqlConnection conn = (SqlConnection) arg;
                conn.getClass();
                DbStatement preparedSql2 = conn.prepareStatement("DELETE FROM history WHERE viewer_scope = ?");
                try {
                    preparedSql2.bindText(1, str);
                    preparedSql2.step();
                } finally {
                    preparedSql2.close();
                }
                return unit;
            }
            case 14: {
                SqlConnection conn = (SqlConnection) arg;
                conn.getClass();
                // Counts rows watched to at least 90 percent. Playing 1800 of 2000 gives 90.0 and
                // counts; 1799 of 2000 gives 89.95 and does not.
                DbStatement preparedSql2 = conn.prepareStatement("\n        SELECT COUNT(*) FROM history\n        WHERE viewer_scope = ? AND (playback_position * 100.0 / duration) >= 90.0\n    ");
                try {
                    preparedSql2.bindText(1, str);
                    // If step yields no row, the count falls back to 0.
                    return Integer.valueOf(preparedSql2.step() ? (int) preparedSql2.getLong(0) : 0);
                } finally {
                    preparedSql2.close();
                }
            }
            case 15: {
                SqlConnection conn = (SqlConnection) arg;
                conn.getClass();
                DbStatement preparedSql2 = conn.prepareStatement("SELECT COUNT(*) FROM history WHERE viewer_scope = ?");
                try {
                    preparedSql2.bindText(1, str);
                    return Integer.valueOf(preparedSql2.step() ? (int) preparedSql2.getLong(0) : 0);
                } finally {
                    preparedSql2.close();
                }
            }
            // Kinds 16, 17 and 18 do the same thing: apply scope as text, then apply kind 5 to the
            // same target.
            case 16:
                PropertyTarget stmt12 = (PropertyTarget) arg;
                WorkDbOps.applyText(str, stmt12);
                WorkDbOps.applyKind(stmt12, 5);
                return unit;
            case 17:
                PropertyTarget stmt11 = (PropertyTarget) arg;
                WorkDbOps.applyText(str, stmt11);
                WorkDbOps.applyKind(stmt11, 5);
                return unit;
            case 18:
                PropertyTarget stmt = (PropertyTarget) arg;
                WorkDbOps.applyText(str, stmt);
                WorkDbOps.applyKind(stmt, 5);
                return unit;
            case 19: {
                SqlConnection conn = (SqlConnection) arg;
                conn.getClass();
                // Kinds 19 and 20 are identical. The boxed Long is returned only when a row exists
                // and long_value is not NULL; otherwise the result is null.
                DbStatement preparedSql = conn.prepareStatement("SELECT long_value FROM Preference where `key`=?");
                try {
                    preparedSql.bindText(1, str);
                    if (preparedSql.step()) {
                        boolean isNull = preparedSql.isNull(0);
                        if (!isNull) {
                            result = preparedSql.getLong(0);
                        }
                    }
                } finally {
                    preparedSql.close();
                }
                return result;
            }
            case 20: {
                SqlConnection conn = (SqlConnection) arg;
                conn.getClass();
                DbStatement preparedSql2 = conn.prepareStatement("SELECT long_value FROM Preference where `key`=?");
                try {
                    preparedSql2.bindText(1, str);
                    if (preparedSql2.step()) {
                        boolean p1 = preparedSql2.isNull(0);
                        if (!p1) {
                            result = preparedSql2.getLong(0);
                        }
                    }
                } finally {
                    preparedSql2.close();
                }
                return result;
            }
            case 21: {
                // Builds a new list of the items not equal to scope, in their original order, and
                // leaves the input list unchanged.
                List<String> items = (List<String>) arg;
                items.getClass();
                ArrayList list = new ArrayList();
                for (Object item : items) {
                    if (!ObjectChecks.areEqual((String) item, str)) {
                        list.add(item);
                    }
                }
                return list;
            }
            case 22: {
                List<String> items = (List<String>) arg;
                items.getClass();
                // Puts scope at the front and drops its other occurrences. For items ["a", "x",
                // "b"] with scope "x", the filtered list is ["a", "b"] and the combined list is
                // ["x", "a", "b"]. take then limits the combined list to the count given by
                // MathUtils.clamp(10, 1, 100).
                List<String> head = ListUtils.listOf(str);
                ArrayList list = new ArrayList();
                for (Object item : items) {
                    if (!ObjectChecks.areEqual((String) item, str)) {
                        list.add(item);
                    }
                }
                ArrayList combined = CollectionUtils.plus(head, list);
                return CollectionUtils.take(MathUtils.clamp(10, 1, 100), combined);
            }
            case 23:
                SqlConnection conn2 = (SqlConnection) arg;
                conn2.getClass();
                DbStatement stmt13 = conn2.prepareStatement("DELETE FROM selected_season WHERE viewerScope = ?");
                try {
                    stmt13.bindText(1, str);
                    stmt13.step();
                } finally {
                    stmt13.close();
                }
                return unit;
            case 24:
                PropertyTarget stmt14 = (PropertyTarget) arg;
                WorkDbOps.applyText(str, stmt14);
                return unit;
            case 25:
                // str is a local copy, so the scope field itself never changes. With scope "ab",
                // three spaces replace it, one space leaves "ab", and "c" gives "abc".
                String text = (String) arg;
                text.getClass();
                // Blank input replaces the current value only when it is at least as long; other input is appended.
                if (StringUtils.isBlank(text)) {
                    if (text.length() >= str.length()) {
                        str = text;
                    }
                } else {
                    str = str.concat(text);
                }
                return str;
            case 26:
                SqlConnection conn3 = (SqlConnection) arg;
                conn3.getClass();
                // Clears the SystemIdInfo row for the work spec id held in scope.
                DbStatement stmt15 = conn3.prepareStatement("DELETE FROM SystemIdInfo where work_spec_id=?");
                try {
                    stmt15.bindText(1, str);
                    stmt15.step();
                } finally {
                    stmt15.close();
                }
                return unit;
            case 27:
                PropertyTarget stmt17 = (PropertyTarget) arg;
                PropertyRef[] array = WorkDbOps.PROPERTIES;
                // Sets the TAG property of the target directly to scope.
                stmt17.set(PropertyKeys.TAG, str);
                return unit;
            case 28:
                // Parses a stream variant from scope with the argument as a StreamVariant.
                return Tools.parseM3u8Variant(str, (StreamVariant) arg);
            default:
                // Reached by every kind not listed above, including negative values and values
                // above 28, and builds a credit key from scope and the MediaCredit argument.
                return TvDetailsSectionsKt.creditKey(str, (MediaCredit) arg);
        }
    }
}
