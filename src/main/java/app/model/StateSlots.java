/*
 * Holds one-letter state flags for the parts of a workout plus two profile privacy fields, all
 * starting as "P". setState maps an index to a slot: 0 heart rate, 1 pace, 2 distance, 3 steps, 4
 * calories, 5 time, 6 route, 7 weather.
 */
package app.model;

public class StateSlots {
    public String mainState = "P";
    public String summaryState = "P";
    public String heartRateState = "P";
    public String paceState = "P";
    public String distanceState = "P";
    public String stepState = "P";
    public String calorieState = "P";
    public String altitudeState = "P";
    public String timeState = "P";
    public String routeState = "P";
    public String weatherState = "P";
    public String birthdayPrivacy = "P";
    public String genderPrivacy = "P";

    public void setState(int i, String state) {
        switch (i) {
            case 0:
                heartRateState = state;
                return;
            case 1:
                paceState = state;
                return;
            case 2:
                distanceState = state;
                return;
            case 3:
                stepState = state;
                return;
            case 4:
                calorieState = state;
                return;
            case 5:
                timeState = state;
                return;
            case 6:
                routeState = state;
                return;
            case 7:
                weatherState = state;
                return;
            // Any other index, negative ones included, is ignored without error, so mainState,
            // summaryState, altitudeState and the two privacy fields can only be set directly.
            default:
                return;
        }
    }
}
