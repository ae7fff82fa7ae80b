/*
 * Holds the service and web base addresses in static fields. applyProductionUrls sets the
 * production pair and then calls applyDefaultUrls. That method sets the primary and secondary web
 * addresses and, when the mhealth.server system property is present, replaces all four addresses
 * with ones under that base.
 */
package app.util2;

public final class ServerUrls {
    public static final ServerUrls instance = new ServerUrls();

    public static String serviceUrl;
    public static String webUrl;
    public static String webUrlPrimary;
    public static String webUrlSecondary;

    public final void applyDefaultUrls() {
        webUrlPrimary = "https://www.FitPortal.example/mHealthWebportal/";
        webUrlSecondary = "https://www.fitportal.example/mHealthWebportal/";
        // -Dmhealth.server=http://127.0.0.1:PORT/ points every address at the server stand-in.
        String server = System.getProperty("mhealth.server");
        if (server != null) {
            serviceUrl = server + "mHealthService/";
            webUrl = webUrlPrimary = webUrlSecondary = server + "mHealthWebportal/";
        }
    }
    public final void applyProductionUrls() {
        serviceUrl = "https://aps.fitportal.example:5180/mHealthService/";
        webUrl = "https://www.fitportal.example/mHealthWebportal/";
        // Must run after the assignments above so the system-property override wins over them.
        applyDefaultUrls();

    }

    public final String getWebUrl() {
        return ServerUrls.webUrl;

    }

    public final String getWebUrlPrimary() {
        return ServerUrls.webUrlPrimary;

    }
}
