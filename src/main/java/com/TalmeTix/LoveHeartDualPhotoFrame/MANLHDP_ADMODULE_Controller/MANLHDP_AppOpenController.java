package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

/**
 * App-open ad state shared across screens.
 */
public class MANLHDP_AppOpenController {

    /**
     * Set once the user has moved on from the splash: an app-open ad that loads after that is not
     * shown, and a config arriving later starts no new load.
     */
    public static boolean skipAppOpenAd;
}
