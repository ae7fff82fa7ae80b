// Stand-in for the ANT Android API (com.dsi.ant.AntInterfaceIntent), an SDK jar that no registry
// serves. The broadcasts of the ANT radio service and the extra that carries a received message.
package com.dsi.ant;

public final class AntInterfaceIntent {
    public static final String ANT_ENABLED_ACTION = "com.dsi.ant.intent.action.ANT_ENABLED";
    public static final String ANT_DISABLED_ACTION = "com.dsi.ant.intent.action.ANT_DISABLED";
    public static final String ANT_RESET_ACTION = "com.dsi.ant.intent.action.ANT_RESET";
    public static final String ANT_INTERFACE_CLAIMED_ACTION = "com.dsi.ant.intent.action.ANT_INTERFACE_CLAIMED_ACTION";
    public static final String ANT_RX_MESSAGE_ACTION = "com.dsi.ant.intent.action.ANT_RX_MESSAGE_ACTION";
    public static final String ANT_MESSAGE = "com.dsi.ant.intent.ANT_MESSAGE";

    private AntInterfaceIntent() {
    }
}
