// Plain stand-in for the Megvii face/ID SDK's licence fetcher (com.megvii.licensemanager), which no
// registry serves. There is no licence server here, so both calls do nothing and every registered
// manager keeps refusing.
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {
    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
    }

    /** Would fetch a licence for the device uuid; none can be had, so nothing is stored. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
