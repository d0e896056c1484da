/*
 * Function applied to a SqlConnection. It writes one fixed SelectedSeasonEntity through the DAO's
 * adapters, choosing the operation by kind, and returns bx6.a.
 */
package app.core;

import com.dorrorio.data.local.entity.SelectedSeasonEntity;

public final class SeasonSelectionConsumer implements o32 {
    public final byte kind;
    public final SelectedSeasonDao dao;
    public final SelectedSeasonEntity selectedSeason;

    public SeasonSelectionConsumer(SelectedSeasonDao dao, SelectedSeasonEntity selectedSeason, byte kind) {
        this.kind = kind;
        this.dao = dao;
        this.selectedSeason = selectedSeason;
    }

    @Override
    public final Object invoke(Object p1) {
        bx6 unit = bx6.a;
        SelectedSeasonDao dao = this.dao;
        SelectedSeasonEntity entity = this.selectedSeason;
        SqlConnection connection = (SqlConnection) p1;
        // kind 0 inserts, kind 1 upserts, and any other value deletes the entity.
        switch (this.kind) {
            case 0:
                // getClass() throws a NullPointerException for a null connection before any
                // adapter is called.
                connection.getClass();
                dao.insertAdapter.insert(connection, entity);
                return unit;
            case 1:
                connection.getClass();
                dao.upsertAdapter.upsert(connection, entity);
                return unit;
            default:
                connection.getClass();
                dao.deleteAdapter.delete(connection, entity);
                return unit;
        }
    }
}
