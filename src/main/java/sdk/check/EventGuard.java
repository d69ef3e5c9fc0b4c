package sdk.check;

import android.text.TextUtils;

import app.core.ServerSettings;
import app.policy.UploadPolicy;
import core.app.SdkCore;

/**
 * Whether the server settings let the engine upload.
 */
public class EventGuard {

    /** Blocked while no server URL is set. */
    public static boolean isBlocked(ServerSettings settings) {
        // A null settings object counts as blocked, as does a null or empty server URL.
        return settings == null || TextUtils.isEmpty(settings.getServerUrl());
    }

    /** Also blocked while the upload policy forbids uploading. */
    public static boolean isBlockedStrict(ServerSettings settings) {
        // The URL check runs first; the upload policy is only asked once a server URL is set.
        return isBlocked(settings) || !UploadPolicy.isAllowed(SdkCore.getContext());
    }
}
