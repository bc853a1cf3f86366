/*
 * Holds one working-hours entry read by Gson, which maps the short JSON keys "rng" and "t" to
 * range and times. Both values stay raw strings and are not parsed here.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkingHours {

    @Expose
    @SerializedName("rng")
    private String range;
    @Expose
    @SerializedName("t")
    private String times;

    public String getRange() {
        return range;
    }

    public String getTimes() {
        return times;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
