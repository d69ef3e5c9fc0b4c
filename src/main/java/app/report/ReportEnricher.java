package app.report;

import android.os.Bundle;

import analytics.dispatch.EventManager;
import app.enrich.BundleEnricher;

/**
 * 埋点 App 信息发送器
 */
public class ReportEnricher extends BundleEnricher {

    /**
     * 入口：尝试发送 App 信息
     *
     * @param bundle       埋点 Bundle
     * @param eventManager 事件管理器
     */
    public void enrich(Bundle bundle, EventManager eventManager) {
        checkAndSend(bundle, eventManager);
    }
}
