package com.bravalia.football4kscreenlock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * An activity that asks for runtime permissions and hands on to onPermissionsGranted once all of
 * them are granted; a refusal shows the given message and nothing more.
 */
public abstract class RunTimePermiss extends Activity {

    /**
     * Kept for onRequestPermissionsResult; a later request overwrites it.
     */
    private int messageRes;

    public void requestAppPermissions(String[] permissions, int messageRes, int requestCode) {
        this.messageRes = messageRes;
        for (String permission : permissions) {
            // One missing permission is enough to request the whole list again, already granted
            // ones included.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        // Everything is already granted: no dialog is shown and the callback runs at once.
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single denial makes granted false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
        }
    }

    public abstract void onPermissionsGranted(int requestCode);
}
