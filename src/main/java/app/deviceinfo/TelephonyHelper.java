/*
 * Probes the device ids and SIM readiness of slots 0 and 1 once, through reflection on the runtime
 * TelephonyManager class, and caches the results in a shared static instance. getInstance first
 * tries the methods ending in Gemini. If any of those calls fails, it retries with the plain
 * getDeviceId and getSimState names, each taking a slot argument. Both reflective helpers print
 * the stack trace and turn any failure into a MethodLookupException carrying the method name, and
 * that exception is what drives the fallback. After the first call, the cached instance is
 * returned without reading the given Context again.
 */
package app.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class TelephonyHelper {
    /**
     * The message is only the name of the method that could not be called, and the cause is not
     * attached. Only the printed stack trace shows why the call failed.
     */
    public static class MethodLookupException extends Exception
    {

        private static final long serialVersionUID = -996812356902545308L;

        public MethodLookupException(String message)
        {
            super(message);
        }
    }


    /**
     * Set by the first getInstance call; this class never clears it, so the stored values reflect
     * the device state at that moment.
     */
    public static TelephonyHelper instance;
    public String deviceIdSim1;
    public String deviceIdSim2;
    public boolean simReady;
    public boolean simReadySim2;

    // Calls a TelephonyManager method by name with a SIM slot index, for vendor-specific dual-SIM APIs.
    public static String invokeStringMethod(Context context, String methodName, int slotId)
            throws MethodLookupException
    {
        TelephonyManager trueManager = (TelephonyManager)context.getSystemService("phone");
        try
        {
            // Resolves the class by the name of the manager's runtime class, so methods declared
            // on a subclass are found. getMethod only matches public methods taking a single int.
            Method method = Class.forName(trueManager.getClass().getName()).getMethod(methodName, new Class<?>[] {Integer.TYPE});
            Object result = method.invoke(trueManager, new Object[] {slotId});

            if(result != null) {
                return result.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Every Exception lands here. A missing method, an exception thrown by the called
            // method, or a null manager all surface as the same MethodLookupException.
            e.printStackTrace();
            throw new MethodLookupException(methodName);
        }
    }

    public static TelephonyHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TelephonyHelper();

            TelephonyManager trueManager = (TelephonyManager)context.getSystemService("phone");
            instance.deviceIdSim1 = null;
            instance.deviceIdSim2 = null;
            try
            {
                // Suppose slot 0 succeeds but slot 1 throws: the fallback below reassigns both
                // slots. If the fallback then fails at slot 0, deviceIdSim1 keeps the Gemini value
                // and deviceIdSim2 stays null.
                instance.deviceIdSim1 = invokeStringMethod(context, "getDeviceIdGemini", 0);
                instance.deviceIdSim2 = invokeStringMethod(context, "getDeviceIdGemini", 1);
            }
            catch (MethodLookupException e)
            {
                e.printStackTrace();
                try
                {
                    instance.deviceIdSim1 = invokeStringMethod(context, "getDeviceId", 0);
                    instance.deviceIdSim2 = invokeStringMethod(context, "getDeviceId", 1);
                }
                catch (MethodLookupException e1)
                {
                    e1.printStackTrace();
                }
            }

            // Gives simReady the plain getSimState result first, so that value survives if both
            // reflective routes fail at slot 0. simReadySim2 stays false in that case.
            instance.simReady = trueManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.simReadySim2 = false;
            try
            {
                instance.simReady = isSimStateReady(context, "getSimStateGemini", 0);
                instance.simReadySim2 = isSimStateReady(context, "getSimStateGemini", 1);
            }
            catch (MethodLookupException e)
            {
                e.printStackTrace();
                try
                {
                    instance.simReady = isSimStateReady(context, "getSimState", 0);
                    instance.simReadySim2 = isSimStateReady(context, "getSimState", 1);
                }
                catch (MethodLookupException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        return instance;
    }

    // True if the SIM state returned for the slot is SIM_STATE_READY (5).
    public static boolean isSimStateReady(Context context, String methodName, int slotId)
            throws MethodLookupException
    {
        TelephonyManager trueManager = (TelephonyManager)context.getSystemService("phone");
        try
        {
            Method method = Class.forName(trueManager.getClass().getName()).getMethod(methodName, new Class<?>[] {Integer.TYPE});
            Object result = method.invoke(trueManager, new Object[] {slotId});

            if (result != null) {
                // A result whose text is not an integer makes parseInt throw. The catch turns that
                // into a MethodLookupException, and so into a fallback in getInstance.
                return Integer.parseInt(result.toString()) == 5;
            }
            // A null result counts as not ready rather than as a failure, so it does not trigger
            // the fallback.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            throw new MethodLookupException(methodName);
        }
    }

    public boolean isSimReady() {
        return simReady;
    }

    public boolean isSimReadySim2() {
        return simReadySim2;
    }
}
