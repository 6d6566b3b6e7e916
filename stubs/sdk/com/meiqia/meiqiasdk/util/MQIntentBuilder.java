// Plain stand-in for the Meiqia customer-chat SDK's intent builder (com.meiqia.meiqiasdk.util), which
// no registry serves. build() gives an intent for the stand-in chat screen MQChatActivity.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {
    static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    static final String EXTRA_CLIENT_INFO = "clientInfo";

    private final Intent mIntent;

    public MQIntentBuilder(Context context) {
        mIntent = new Intent(context, MQChatActivity.class);
    }

    /** The app's own id for the user, which names the chat session. */
    public MQIntentBuilder setCustomizedId(String customizedId) {
        mIntent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        mIntent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return mIntent;
    }
}
