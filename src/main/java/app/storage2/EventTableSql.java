package app.storage2;

/**
 * Table t_e holds the logged events, t_s the event upload batches (g_i: the comma-joined event
 * ids; u_t: 1 for a "StarkSDK" batch, 0 for a common one).
 */
public final class EventTableSql {

    /**
     * h_u starts at 0 for every new row. IF NOT EXISTS turns a repeat run into a no-op that never
     * adds columns to an existing table.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_e ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, e_n INTEGER, e_v BLOB, l_i BLOB, e_t INTEGER,"
            + " m_n TEXT, u_t INTEGER, n_t INTEGER, h_u INTEGER DEFAULT 0, f_i INTEGER, ses_i TEXT,"
            + " v_c INTEGER, v_n TEXT, c_i TEXT, str_i TEXT)";

    /**
     * r_c starts at 0 for each new batch.
     */
    public static final String CREATE_BATCH_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_s ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, g_i TEXT, t_i TEXT, r_c INTEGER DEFAULT 0,"
            + " a_t INTEGER, u_t INTEGER)";

    private EventTableSql() {
    }
}
