/*
 * Supplies Room with UPDATE statements for two tables and binds entity values to their numbered
 * placeholders. Kinds 0 and 1 update selected_season rows from a SelectedSeasonEntity and differ
 * only in the SQL text. Any other kind updates a history row from a HistoryEntity. owner is the
 * DAO whose converters turn media types and dates into column values. bind must fill the
 * placeholders in exactly the order that createQuery lists them.
 */
package app.core;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dorrorio.data.local.SelectedSeasonDao_Impl;
import com.dorrorio.data.local.entity.HistoryEntity;
import com.dorrorio.data.local.entity.SelectedSeasonEntity;
import com.dorrorio.domain.model.media.MediaType;

/** Binds selected season and history entities to their UPDATE statements. */
public final class EntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<Object> {
  public final byte kind;

  /**
   * Must be the DAO matching kind: SelectedSeasonDao_Impl for 0 and 1, HistoryDaoImpl otherwise.
   * The cast happens inside bind, so a mismatch surfaces there as a ClassCastException.
   */
  public final Object owner;

  public EntityUpdateAdapter(Object owner, byte kind) {
    super();
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void bind(SQLiteStatement statement, Object entityObj) {
    switch (kind) {
      case 0 -> {
        SelectedSeasonEntity entity = (SelectedSeasonEntity) entityObj;
        // Placeholders 1 to 5 are the SET values, and 6 and 7 repeat viewerScope and id for the
        // WHERE clause. The row is therefore found by the entity's own key, and the key columns
        // are rewritten with the same values.
        statement.bindText(1, entity.getViewerScope());
        String entityId = entity.getId();
        statement.bindText(2, entityId);
        // A null media type skips the converter and binds NULL; a conversion that yields null also
        // binds NULL.
        MediaType mediaTypeNullHandle = entity.getMediaType();
        String mediaType = null;
        if (mediaTypeNullHandle != null) {
          SelectedSeasonDao_Impl parent = (SelectedSeasonDao_Impl) owner;
          mediaType = parent.mediaTypeConverter.fromMediaType(mediaTypeNullHandle);
        }
        if (mediaType == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, mediaType);
        }
        // Nullable integer columns follow one pattern: NULL when the getter returns null,
        // otherwise the value bound as a long.
        Integer mediaId = entity.getMediaId();
        if (mediaId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, mediaId.intValue());
        }
        Integer position = entity.getPosition();
        if (position == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, position.intValue());
        }
        statement.bindText(6, entity.getViewerScope());
        statement.bindText(7, entityId);
      }

      // Binds exactly as kind 0; only the statement returned by createQuery differs.
      case 1 -> {
        SelectedSeasonEntity entity = (SelectedSeasonEntity) entityObj;
        statement.bindText(1, entity.getViewerScope());
        String entityId = entity.getId();
        statement.bindText(2, entityId);
        MediaType mediaTypeNullHandle = entity.getMediaType();
        String mediaType = null;
        if (mediaTypeNullHandle != null) {
          SelectedSeasonDao_Impl parent = (SelectedSeasonDao_Impl) owner;
          mediaType = parent.mediaTypeConverter.fromMediaType(mediaTypeNullHandle);
        }
        if (mediaType == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, mediaType);
        }
        Integer mediaId = entity.getMediaId();
        if (mediaId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, mediaId.intValue());
        }
        Integer position = entity.getPosition();
        if (position == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, position.intValue());
        }
        statement.bindText(6, entity.getViewerScope());
        statement.bindText(7, entityId);
      }

      default -> {
        HistoryEntity entity = (HistoryEntity) entityObj;
        HistoryDaoImpl parent = (HistoryDaoImpl) owner;
        // There are eighteen placeholders: 1 to 17 follow the column order of the SET list, and 18
        // is the id for the WHERE clause, so the id is bound twice.
        statement.bindText(1, entity.getViewerScope());
        statement.bindLong(2, entity.getId());
        Integer mediaId = entity.getMediaId();
        if (mediaId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, mediaId.intValue());
        }
        Integer seasonId = entity.getSeasonId();
        if (seasonId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, seasonId.intValue());
        }
        Integer episodeId = entity.getEpisodeId();
        if (episodeId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, episodeId.intValue());
        }
        Integer seasonNumber = entity.getSeasonNumber();
        if (seasonNumber == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, seasonNumber.intValue());
        }
        Float episodeNumber = entity.getEpisodeNumber();
        if (episodeNumber == null) {
          statement.bindNull(7);
        } else {
          // Float columns are bound through bindDouble, so the float is widened to a double. For
          // example, 1.5f is stored as 1.5, while 0.1f becomes the double nearest to it rather
          // than 0.1.
          statement.bindDouble(7, episodeNumber.floatValue());
        }
        statement.bindText(8, entity.getMediaName());
        statement.bindText(9, parent.mediaTypeConverter.fromMediaType(entity.getMediaType()));
        String coverUrl = entity.getCoverUrl();
        if (coverUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, coverUrl);
        }
        statement.bindLong(11, entity.getDuration());
        statement.bindLong(12, entity.getPlaybackPosition());
        Float playbackSpeed = entity.getPlaybackSpeed();
        if (playbackSpeed == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, playbackSpeed.floatValue());
        }
        Long lastPlayedTime = entity.getLastPlayedTime();
        if (lastPlayedTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, lastPlayedTime);
        }
        statement.bindDouble(15, entity.getVideoScale());
        Integer aid = entity.getAid();
        if (aid == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, aid.intValue());
        }
        // createdAt goes through the DAO's date converter, and a null result is bound as NULL.
        Long createdAt = parent.dateConverter.dateToTimestamp(entity.getCreatedAt());
        if (createdAt == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, createdAt);
        }
        statement.bindLong(18, entity.getId());
      }
    }
  }

  @Override
  public String createQuery() {
    return switch (kind) {
      case 0 ->
        "UPDATE OR ABORT `selected_season` SET `viewerScope` = ?,`id` = ?,`mediaType` = ?,`mediaId` = ?,`position` = ? WHERE `viewerScope` = ? AND `id` = ?";

      // Without OR ABORT, SQLite applies its default conflict action, which is ABORT, so kinds 0
      // and 1 resolve conflicts the same way.
      case 1 ->
        "UPDATE `selected_season` SET `viewerScope` = ?,`id` = ?,`mediaType` = ?,`mediaId` = ?,`position` = ? WHERE `viewerScope` = ? AND `id` = ?";

      default ->
        "UPDATE `history` SET `viewer_scope` = ?,`id` = ?,`media_id` = ?,`season_id` = ?,`episode_id` = ?,`season_number` = ?,`episode_number` = ?,`media_name` = ?,`media_type` = ?,`cover_url` = ?,`duration` = ?,`playback_position` = ?,`playback_speed` = ?,`last_played_time` = ?,`video_scale` = ?,`aid` = ?,`created_at` = ? WHERE `id` = ?";

    };
  }
}
