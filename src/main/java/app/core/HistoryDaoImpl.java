package app.core;

import androidx.room.RoomDatabase;

import com.dorrorio.data.local.dao.HistoryDao;
import com.dorrorio.data.local.entity.HistoryEntity;
import com.dorrorio.domain.model.media.MediaType;

import java.util.Date;
import java.util.List;

/**
 * Each method runs one action through BlockingRunner.performSuspending on this database. Reads
 * pass true, false for the two flags and writes pass false, true.
 */
public final class HistoryDaoImpl implements HistoryDao {
    public final RoomDatabase database;
    public final MediaConverter mediaConverter;
    public final PointConverter pointConverter;
    public final ExtensionWriter historyAdapter;

    public HistoryDaoImpl(RoomDatabase database) {
        // Converters and the database are assigned before the adapters, which are handed this
        // while the constructor is still running.
        this.pointConverter = new PointConverter();
        this.mediaConverter = new MediaConverter();
        this.database = database;
        // Pairs an insert adapter with an update adapter in one writer.
        this.historyAdapter = new ExtensionWriter(new EntityInsertAdapter(this, (byte) 2), new EntityUpdateAdapter(this, (byte) 2), (byte) 13);
    }

    @Override
    public final Object delete(String str, List list, SuspendContinuation continuation) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM history WHERE viewer_scope = ? AND media_id in (");
        int size = list.size();
        // Appends size placeholders, so the list length must not change before the action binds
        // its entries.
        QueryPlaceholders.append(size, sb);
        sb.append(")");
        Object result = BlockingRunner.performSuspending(this.database, false, true, new MultiActionLambda(sb.toString(), str, list, (byte) 11), continuation);
        // The suspended marker goes back to the caller untouched so the coroutine can resume; any
        // finished result is replaced by VoidResult.
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object deleteAll(String str, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new QueryRunner(str, (byte) 13), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object deleteById(String str, int i, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new ScopedIdAction(str, i, (byte) 1), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object deleteOlderThan(String str, Date date, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new MultiActionLambda(str, this, date, (byte) 10), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object get(String str, int i, MediaType mediaType, SuspendContinuation continuation) {
        // Reads return the action's result directly instead of VoidResult.
        return BlockingRunner.performSuspending(this.database, true, false, new HistoryQueryAction(str, i, this, mediaType, (byte) 1), continuation);
    }

    @Override
    public final FlowCollectorSource getAll(String str) {
        // Names history as the only table this flow depends on.
        return FlowQueries.createFlow(this.database, false, new String[]{"history"}, new SwitchedLambda(str, this, (byte) 23));
    }

    @Override
    public final Object getByEpisodeId(String str, int i, MediaType mediaType, SuspendContinuation continuation) {
        // Takes the same inputs as get; only the tag handed to HistoryQueryAction differs.
        return BlockingRunner.performSuspending(this.database, true, false, new HistoryQueryAction(str, i, this, mediaType, (byte) 3), continuation);
    }

    @Override
    public final Object getCompletedCount(String str, SuspendContinuation continuation) {
        return BlockingRunner.performSuspending(this.database, true, false, new QueryRunner(str, (byte) 14), continuation);
    }

    @Override
    public final Object getEpisodeHistory(String str, int i, MediaType mediaType, SuspendContinuation continuation) {
        return BlockingRunner.performSuspending(this.database, true, false, new HistoryQueryAction(str, i, this, mediaType, (byte) 0), continuation);
    }

    @Override
    public final Object getHistory(String str, int i, MediaType mediaType, SuspendContinuation continuation) {
        return BlockingRunner.performSuspending(this.database, true, false, new HistoryQueryAction(str, i, this, mediaType, (byte) 2), continuation);
    }

    @Override
    public final Object getTotalCount(String str, SuspendContinuation continuation) {
        return BlockingRunner.performSuspending(this.database, true, false, new QueryRunner(str, (byte) 15), continuation);
    }

    @Override
    public final Object search(String str, String str2, SuspendContinuation continuation) {
        return BlockingRunner.performSuspending(this.database, true, false, new MultiActionLambda(str, str2, this, (byte) 12), continuation);
    }

    @Override
    public final Object updateHistoryAudioTrack(String str, int i, MediaType mediaType, int i2, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new AudioTrackUpdateAction(i2, str, i, this, mediaType), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object updateHistoryLastPlayedTime(String str, int i, MediaType mediaType, long j, SuspendContinuation continuation) {
        // Shares TimeUpdateAction with updateHistoryPosition; tag 0 here and tag 1 there tell the
        // two apart.
        Object result = BlockingRunner.performSuspending(this.database, false, true, new TimeUpdateAction(j, str, i, this, mediaType, (byte) 0), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object updateHistoryPlaybackSpeed(String str, int i, MediaType mediaType, float speed, SuspendContinuation continuation) {
        // Shares FloatUpdateAction with updateHistoryZoom, told apart by tag 0 versus tag 1.
        Object result = BlockingRunner.performSuspending(this.database, false, true, new FloatUpdateAction(speed, str, i, this, mediaType, (byte) 0), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object updateHistoryPosition(String str, int i, MediaType mediaType, long j, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new TimeUpdateAction(j, str, i, this, mediaType, (byte) 1), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object updateHistoryState(String str, int i, MediaType mediaType, long j, float speed, int i2, SuspendContinuation continuation) {
        // Writes position, speed and audio track through a single action, in one call instead of
        // three.
        Object result = BlockingRunner.performSuspending(this.database, false, true, new StateUpdateAction(j, speed, i2, str, i, this, mediaType), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object updateHistoryZoom(String str, int i, MediaType mediaType, float zoom, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new FloatUpdateAction(zoom, str, i, this, mediaType, (byte) 1), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    @Override
    public final Object upsert(HistoryEntity historyEntity, SuspendContinuation continuation) {
        Object result = BlockingRunner.performSuspending(this.database, false, true, new SwitchedLambda(this, historyEntity, (byte) 22), continuation);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }
}
