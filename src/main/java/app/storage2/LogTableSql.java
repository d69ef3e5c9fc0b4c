package app.storage2;

/**
 * Table t_s_e holds the raw logs (a_t: when stored), t_d_s their upload batches.
 */
public final class LogTableSql {

    /**
     * h_u starts at 0, as it does in t_e.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_s_e ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, e_d BLOB, m_n TEXT, h_u INTEGER DEFAULT 0,"
            + " a_t INTEGER)";

    /**
     * The same columns as t_s, without u_t.
     */
    public static final String CREATE_BATCH_TABLE_SQL = "CREATE TABLE IF NOT EXISTS t_d_s ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, g_i TEXT, t_i TEXT, r_c INTEGER DEFAULT 0,"
            + " a_t INTEGER)";

    private LogTableSql() {
    }
}
