// Stand-in for the host's location provider (Baidu LBS, one fix per request): the location comes
// from the system properties location.adcode, location.address and location.country (default "0",
// China); without location.adcode there is none and the callback is not called.
package com.cyrotec.app.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class LocationProvider {

    public interface GetLocCallBack {
        void onGetLocation(BDLocation location);
    }

    private GetLocCallBack callBack;

    public void requestLocation(Activity activity, GetLocCallBack callBack) {
        this.callBack = callBack;
        String adcode = System.getProperty("location.adcode");
        if (adcode != null) {
            BDLocation location = new BDLocation(System.getProperty("location.country", "0"), adcode,
                    System.getProperty("location.address", ""));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.callBack != null) {
                    this.callBack.onGetLocation(location);
                }
            });
        }
    }

    public void stop() {
        callBack = null;
    }
}
