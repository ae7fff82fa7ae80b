/*
 * Mutable holder with a title, a description, a count, an entries list and a min/max range. The
 * entries list is reached only through its public field.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * maxValue starts at 999 and minValue at 0.
 */
public class DeviceConfig {
    public List entries = new ArrayList();
    public String description;
    /**
     * Stored on its own; nothing here ties it to the size of entries.
     */
    public int count;
    public String title;
    public int minValue;
    public int maxValue = 999;

    public DeviceConfig() {
    }

    public String getDescription() {
        return this.description;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setters store values as given, with no check of minValue against maxValue.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

}
