/*
 * Asks a version service whether a newer build exists and reports the outcome as an integer on a
 * LiveData. requestUpdate swaps in the caller's LiveData and creates a new VersionCheck with this
 * object as its callback. It sends the package name, store label, installed version name and
 * device maker. onResponse then parses the reply and posts 3, 1 or 0. versionDTO stays null until
 * requestUpdate runs, so onResponse and getVersionName depend on it having run.
 */
package app.sync2;

import android.content.Context;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import common.ResponseCallback;

import api.VersionCheck;

import app.util2.AppUtils;

import java.util.List;

public final class VersionChecker implements ResponseCallback {
    // Version detection
    public VersionCheck versionDTO;
    public MutableLiveData statusResult = new MutableLiveData();
    public final Context context;

    public VersionChecker(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String responseText, List extra) {
    }

    @Override
    public void onResponse(String responseText) {
        versionDTO.parseResponse(responseText);
        // No network posts 3; otherwise a parsed versionCode above 385 posts 1, 385 or lower 0.
        if (versionDTO.resultCode.equals("RET_NO_NETWORK")) {
            statusResult.postValue(3);
        } else if (versionDTO.versionCode > 385) {
            statusResult.postValue(1);
        } else {
            statusResult.postValue(0);
        }
    }

    public final String getVersionName() {
        // Returns the updateUrl parsed from the last reply, not a version name.
        return versionDTO.updateUrl;
    }

    public final void requestUpdate(MutableLiveData result) {
        this.statusResult = result;
        this.versionDTO = new VersionCheck(context);
        versionDTO.setContextAndCallback(context, this);
        versionDTO.queryVersion("com.example.fitness", "GOOGLE", AppUtils.getAppVersionName(context), Build.MANUFACTURER);
    }
}
