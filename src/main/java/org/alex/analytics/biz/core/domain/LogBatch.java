package org.alex.analytics.biz.core.domain;

import java.util.List;

/**
 * Logs of one module, as loaded from t_s_e or as one upload batch of them.
 */
public class LogBatch {

    /**
     * Fields stay null or 0 until set; count is kept on its own, not derived from logs.size().
     */
    private List<LogData> logs;
    private int count;
    private String moduleName;

    public List<LogData> getLogs() {
        return logs;
    }

    public void setLogs(List<LogData> logs) {
        this.logs = logs;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
