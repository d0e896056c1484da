/*
 * Supplies an adapter, new bj7(0), only when the requested type is exactly java.sql.Date, and null
 * otherwise.
 */
package app.core;

import java.sql.Date;

public final class SqlDateTypeAdapterFactory implements vnb {
    @Override
    public final snb a(pmb gson, rj7 typeToken) {
        if (typeToken.a == Date.class) {
            return new bj7(0);
        }
        return null;
    }
}
