/*
 * Decides whether a send is due from connectivity, phase, retry attempt and elapsed ms. The waits
 * it applies are five minutes, fifteen minutes or two hours.
 */
package app.throttle;

import app.util.Clock;
import core.app.SdkCore;
import app.enrich.SendPolicy;

public class ThrottlePolicy implements SendPolicy {

    // 最近一次命中的判定分支
    private static int matchedRule;

    @Override
    public boolean shouldSend(long elapsed, int attempt, int phase) {
        boolean shouldSend = false;
        if (Clock.isOnline(SdkCore.getContext())) {
            // Online phase 0 always sends. In every other branch a negative elapsed means the
            // clock moved back, and it also sends.
            if (phase == 0) {
                matchedRule = 1;
                shouldSend = true;
            } else if (phase == 1) {
                if (elapsed < 0 || elapsed > 5 * 60 * 1000) {
                    shouldSend = true;
                }
                matchedRule = 2;
            } else if (phase == 2) {
                // For example, phase 2, attempt 0 and elapsed 10 minutes is under the 15-minute
                // wait, so it returns false. Attempt 1 at the same elapsed time uses 5 minutes and
                // sends.
                if (attempt == 0) {
                    if (elapsed < 0 || elapsed > 15 * 60 * 1000) {
                        shouldSend = true;
                    }
                    matchedRule = 3;
                } else {
                    if (elapsed < 0 || elapsed > 5 * 60 * 1000) {
                        shouldSend = true;
                    }
                    matchedRule = 4;
                }
            } else if (attempt == 0) {
                if (elapsed < 0 || elapsed > 2 * 60 * 60 * 1000) {
                    shouldSend = true;
                }
                matchedRule = 5;
            } else {
                if (elapsed < 0 || elapsed > 5 * 60 * 1000) {
                    shouldSend = true;
                }
                matchedRule = 6;
            }
        } else if (attempt == 0) {
            if (elapsed < 0 || elapsed > 2 * 60 * 60 * 1000) {
                shouldSend = true;
            }
            matchedRule = 7;
        } else {
            if (elapsed < 0 || elapsed > 5 * 60 * 1000) {
                shouldSend = true;
            }
            matchedRule = 8;
        }
        return shouldSend;
    }

}
