// Plain stand-in for the Megvii face/ID SDK (com.megvii.*), which no registry serves: the common type
// of the licence managers that Manager.registerLicenseManager takes.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Seconds of cached licence left; 0 means no licence. */
    long checkCachedLicense();
}
