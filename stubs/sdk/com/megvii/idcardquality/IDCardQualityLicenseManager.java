// Plain stand-in for the Megvii ID-card SDK's licence manager (com.megvii.idcardquality), which no
// registry serves. It always refuses: checkCachedLicense() is 0.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
