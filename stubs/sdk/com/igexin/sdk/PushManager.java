// Plain stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
// No push service here: binding an alias only keeps it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String mAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void bindAlias(Context context, String alias) {
        mAlias = alias;
    }
}
