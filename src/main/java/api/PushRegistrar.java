/*
 * Sends one device's push registration to the server. registerDevice hands a DeviceInfo to the
 * inner TokenUploader, which flattens it into a parameter map and posts it through the outer
 * LegacyHttpClient to the pushNotification!addUserToken endpoint. The uploader also serves as the
 * request callback, and its handlers are empty, so the reply is not acted on.
 */
package api;

import android.content.Context;

import app.api.SportTracker;
import app.util2.ServerUrls;

import java.util.HashMap;
import java.util.Map;

public class PushRegistrar
{
    /**
     * Sent as osType on every upload; the caller has no way to change it.
     */
    public final String osTypeCode = "A";

    public LegacyHttpClient deviceInfo = null;
    public TokenUploader tokenUploader = null;
    public Context context = null;

    /**
     * Both collaborators are created here, so registerDevice works right after construction, and
     * the inner uploader reaches the client through this instance.
     */
    public PushRegistrar(Context context)
    {
        this.context = context;
        deviceInfo = new LegacyHttpClient();

        if (tokenUploader == null)
        {
            tokenUploader = new TokenUploader();
        }
    }

    public void registerDevice(DeviceInfo device)
    {
        if (tokenUploader != null)
        {
            tokenUploader.sendDevice(device);
        }
    }

    /**
     * Static accessor that the inner TokenUploader uses to reach this instance's HTTP client.
     */
    public static LegacyHttpClient getDeviceInfo(PushRegistrar outer)
    {
        return outer.deviceInfo;
    }

    public class TokenUploader implements Callback
    {
        public TokenUploader()
        {

        }

        public void sendDevice(DeviceInfo device)
        {
            postDeviceInfo(device);
        }

        @Override
        public void onSuccess(String result)
        {
        }

        @Override
        public void onError(String result)
        {
        }

        @Override
        public void onComplete()
        {
        }

        public final void postDeviceInfo(DeviceInfo device)
        {
            // Keys mirror the DeviceInfo field names except osType, which comes from osTypeCode;
            // null fields go in as null values, which HashMap accepts.
            Map map = new HashMap();
            map.put("memberGuid", device.memberGuid);
            map.put("osType", osTypeCode);
            map.put("osVersion", device.osVersion);
            map.put("appVersion", device.appVersion);
            map.put("deviceUuid", device.deviceUuid);
            map.put("token", device.token);
            map.put("packageName", device.packageName);
            map.put("mobileType", device.mobileType);
            map.put("googlePlayService", device.googlePlayService);

            PushRegistrar.getDeviceInfo(PushRegistrar.this).postWithCookie(ServerUrls.serviceUrl + "pushNotification!addUserToken", map, SportTracker.tag, this);
        }
    }

    public static class DeviceInfo
    {
        public String memberGuid;
        public String mobileType;
        public String osVersion;
        public String appVersion;
        public String deviceUuid;
        public String token;
        public String packageName;
        public String googlePlayService;
    }
}
