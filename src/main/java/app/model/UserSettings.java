/*
 * Keeps one user's contact, profile and body settings with defaults, read and written through
 * plain getters and setters. isMale derives from gender, and getStrideLength combines gender with
 * the distanceUnit field.
 */
package app.model;

import z3.CalorieFormula;

public class UserSettings {
    public String email = "";
    public String phone = "";
    /**
     * The distance and speed defaults (height and weight) come from CalorieFormula constants.
     */
    public int distanceUnit = CalorieFormula.height;
    public float weight = 67.61542F;
    /**
     * Resting heart rate defaults to 72 and target heart rate to 70; the setters accept any int
     * without a range check.
     */
    public int restingHeartRate = 72;
    public int targetHeartRate = 70;
    public String nickname = "";
    public String gender = "M";
    public String birthday = "";
    public String city = "";
    public String country = "";
    public String avatarUrl = "";
    public String shareFlag = "N";
    public int speedUnit = CalorieFormula.weight;

    public void setTargetHeartRate(int targetHeartRate) {
        this.targetHeartRate = targetHeartRate;
    }

    public void setSpeedUnit(int speedUnit) {
        this.speedUnit = speedUnit;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public float getWeight() {
        return this.weight;
    }

    /**
     * Any value other than exactly "F", including an empty or lowercase string, counts as male.
     */
    public final boolean isMale() {
        return !this.gender.equals("F");
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getGender() {
        return this.gender;
    }

    public int getDistanceUnit() {
        return this.distanceUnit;
    }

    public String getCity() {
        return this.city;
    }

    public String getShareFlag() {
        return this.shareFlag;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getRestingHeartRate() {
        return this.restingHeartRate;
    }

    public int getTargetHeartRate() {
        return this.targetHeartRate;
    }

    /**
     * Multiplies distanceUnit by 0.415 for male or 0.413 otherwise, truncates the product to a
     * whole number, then divides by 100. For 170, male gives 70.55, cut to 70, so 0.70; otherwise
     * it gives 70.21, also cut to 0.70. The truncation can drop up to 0.01 from the result.
     */
    public float getStrideLength() {
        float distanceUnit;
        if (isMale()) {
            distanceUnit = ((int) (((double) getDistanceUnit()) * 0.415)) / 100.0f;
        } else {
            distanceUnit = ((int) (((double) getDistanceUnit()) * 0.413)) / 100.0f;
        }
        return distanceUnit;
    }

    public int getSpeedUnit() {
        return this.speedUnit;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRestingHeartRate(int restingHeartRate) {
        this.restingHeartRate = restingHeartRate;
    }
}
