/*
 * run builds a JSON report from several parts: the action, app id and channel, every id the config
 * puts into the map, and the recorded actions. It encrypts the report into an envelope and posts
 * it to the activation URL. Only when post returns without throwing is the current stamp passed to
 * DeviceInfo.setRegistered. Any exception, including a failed wait, ends the run with nothing
 * saved.
 */
package app.task;

import android.content.Context;
import android.util.Base64;

import app.action.ActionRecorder;
import app.device.DeviceInfo;
import app.net.NetworkUtils;
import app.tracking.ActivateConfig;
import app.tracking.Tracker;

import cloud.CloudConfig;

import org.json.JSONObject;
import org.teltabex.device.DeviceConfigSource;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Sends the activation report for one event ("start", "retry", "referrer", "shumeng", "device")
 * and, once the server takes it, keeps the device registered for this install.
 */
public class EventTask implements Runnable {
    /**
     * Two seconds, used only when delaySending is true; the sleep blocks whichever thread runs the
     * task.
     */
    private static final long SEND_DELAY_MS = 2000L;
    /**
     * One instance shared by every task supplies both the RSA public key and the URL.
     */
    private static final ActivateConfig ACTIVATE_CONFIG = new ActivateConfig();

    private final String action;
    private final boolean delaySending;

    public EventTask(String action, boolean delaySending) {
        this.action = action;
        this.delaySending = delaySending;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the sleep throws into the catch, so the report is not sent.
            if (delaySending) Thread.sleep(SEND_DELAY_MS);
            final Context context = CloudConfig.getContext();
            final DeviceConfigSource config = Tracker.getInstance().getConfig();
            JSONObject report = new JSONObject();
            report.put("event", action);
            report.put("app_id", config.getAppId());
            report.put("channel", CloudConfig.getChannel());
            Map<String, String> ids = new HashMap<>();
            config.getThirdIds(ids);
            // Ids go on the report's top level, so an id named like event, app_id or channel would
            // replace that field.
            for (Map.Entry<String, String> id : ids.entrySet()) report.put(id.getKey(), id.getValue());
            report.put("actions", new JSONObject(ActionRecorder.getActions(context)));

            final byte[] body = encrypt(ACTIVATE_CONFIG.getPublicKey(), report.toString().getBytes("UTF-8"));
            NetworkUtils.post(ACTIVATE_CONFIG.getActivateUrl(), body);
            // Reached only after the post has returned normally.
            DeviceInfo.setRegistered(CloudConfig.getCurrentStamp());
        } catch (Exception e) {
            // not sent: a later event tries again
        }
    }

    /**
     * The report goes under a fresh AES key, which goes under the server's RSA public key.
     */
    private static byte[] encrypt(byte[] publicKey, byte[] plain) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // A new 128-bit AES key is made for each report, so no two reports share a key.
        generator.init(128);
        SecretKey secret = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else throws, and
        // the report is dropped.
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is given, so the cipher makes a random one, which getIV reads back below.
        aes.init(Cipher.ENCRYPT_MODE, secret);

        JSONObject envelope = new JSONObject();
        // RSA with PKCS#1 padding wraps only the 16 raw AES key bytes, far below the block limit
        // of a usual RSA key size.
        envelope.put("key", Base64.encodeToString(rsa.doFinal(secret.getEncoded()), Base64.NO_WRAP));
        envelope.put("iv", Base64.encodeToString(aes.getIV(), Base64.NO_WRAP));
        envelope.put("body", Base64.encodeToString(aes.doFinal(plain), Base64.NO_WRAP));
        // All three fields are Base64 with NO_WRAP, so the envelope is a single-line JSON text.
        return envelope.toString().getBytes("UTF-8");
    }
}
