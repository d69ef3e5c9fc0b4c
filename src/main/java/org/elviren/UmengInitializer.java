/*
 * Starts Umeng analytics and push for the app from the values in an UmengConfig. It fails fast
 * with a RuntimeException when no app key is found. It initializes UMConfigure first, then
 * registers the push agent and its message handler. Xiaomi push is registered last, and only when
 * both the Xiaomi id and the secret are non-empty.
 */
package org.elviren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cloud.CloudConfig;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengInitializer {
    public static void initUmeng(final UmengConfig config) {
        String appKey = config.getAppKey();
        if (TextUtils.isEmpty(appKey)){
            throw new RuntimeException("UmengAppKey can not be empty,Please config umengAppKey.");
        }

        UMConfigure.setLogEnabled(false);
        // The channel is sent with an um_ prefix. The message secret may be empty when meta-data
        // lacks it, because the config getter returns an empty string rather than failing.
        UMConfigure.init(CloudConfig.getContext(), appKey, "um_" + CloudConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, config.getMessageSecret());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);


        PushAgent pushAgent = PushAgent.getInstance(CloudConfig.getContext());
        String resourcePackage = config.getResourcePackage();
        // The resource package is optional. When it is empty, the push agent's resource package
        // setting is left unchanged.
        if(!TextUtils.isEmpty(resourcePackage)) {
            pushAgent.setResourcePackageName(resourcePackage);
        }
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("umengW", "umeng register success!!! -->" + deviceToken);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

        pushAgent.setMessageHandler(new UmengMessageHandler() {
            // Custom messages are received here but nothing is done with them.
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
            }
        });


        if(!TextUtils.isEmpty(config.getXiaomiId()) && !TextUtils.isEmpty(config.getXiaomiSecret())) {
            MiPushRegistar.register(CloudConfig.getContext(), config.getXiaomiId(), config.getXiaomiSecret());
        }
    }
}
