// Stand-in for the ANT Android API (com.dsi.ant.AntInterface), an SDK jar that no registry serves.
// It talks to the ANT radio service, an app of its own (package com.dsi.ant.service.socket). This
// stand-in binds to nothing: the service never connects, so the ServiceListener is not called and
// every radio request throws AntInterfaceException.
package com.dsi.ant;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dsi.ant.exception.AntInterfaceException;

/**
 * Keeps only the listener and opens no link to the ANT radio service, so each radio method throws
 * the exception built by notConnected, unlike the real interface, which passes these requests to
 * that service.
 */
public final class AntInterface {
    private static final String ANT_RADIO_SERVICE = "com.dsi.ant.service.socket";

    public interface ServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private final ServiceListener listener;

    private AntInterface(ServiceListener listener) {
        this.listener = listener;
    }

    /** ANT support is there only when the ANT radio service is installed on the device. */
    public static boolean hasAntSupport(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ANT_RADIO_SERVICE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static AntInterface getInstance(Context context, ServiceListener listener) {
        return new AntInterface(listener);
    }

    private static AntInterfaceException notConnected() {
        return new AntInterfaceException("ANT radio service is not connected");
    }

    /**
     * Empty in this stub, since no service binding was ever made that could be released.
     */
    public void destroy() {
    }

    public boolean hasClaimedInterface() throws AntInterfaceException {
        throw notConnected();
    }

    public boolean claimInterface() throws AntInterfaceException {
        throw notConnected();
    }

    public boolean releaseInterface() throws AntInterfaceException {
        throw notConnected();
    }

    public boolean isEnabled() throws AntInterfaceException {
        throw notConnected();
    }

    public void enable() throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTResetSystem() throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTAssignChannel(byte channel, byte channelType, byte networkNumber) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTUnassignChannel(byte channel) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTSetChannelId(byte channel, short deviceNumber, byte deviceType, byte transmissionType) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTSetChannelPeriod(byte channel, short period) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTSetChannelRFFreq(byte channel, byte frequency) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTSetProximitySearch(byte channel, byte threshold) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTConfigEventBuffering(short screenOnFlushTimerInterval, short screenOnFlushBufferThreshold,
            short screenOffFlushTimerInterval, short screenOffFlushBufferThreshold) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTOpenChannel(byte channel) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTCloseChannel(byte channel) throws AntInterfaceException {
        throw notConnected();
    }

    public void ANTRequestMessage(byte channel, byte messageId) throws AntInterfaceException {
        throw notConnected();
    }
}
