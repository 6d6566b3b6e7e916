// Plain stand-in for the Megvii liveness SDK's licence manager (com.megvii.livenessdetection), which
// no registry serves. It always refuses: checkCachedLicense() is 0.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
