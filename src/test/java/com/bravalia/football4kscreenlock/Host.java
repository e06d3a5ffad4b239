package com.bravalia.football4kscreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;

/** The host's part that a device does and Robolectric does not. */
public class Host {

    /** A device gives every installed package its signing certificate, which Constant.getHashKey reads. */
    public static Application signedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric leaves signatures unset; this gives the package exactly one certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        return app;
    }

    /** Glide and Universal Image Loader keep the previous test's Application in their singletons. */
    public static void releaseImageLoaders() {
        // Called after every test, so the next test's Application is used when the loaders
        // initialise again.
        Glide.tearDown();
        // Only an initialised loader is destroyed.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}
