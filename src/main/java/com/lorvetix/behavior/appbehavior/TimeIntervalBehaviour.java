/*
 * Converts a 'timeInterval' JSON object of days, hours, minuts and seconds into one millisecond
 * count, which getIntervalTime returns. Absent keys read as 0 through optInt and parts that are
 * not positive are skipped. A missing 'timeInterval' object is only logged, which leaves the
 * interval at 0.
 */
package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeIntervalBehaviour {
    private static final String DAY = "days";
    private static final String HOUR = "hours";
    private static final String MINUT = "minuts";
    private static final String SEC ="seconds";
    private static final String OBJ_TIME_INTERVAL = "timeInterval";
    private int timeInterval;

    /**
     * @param json - json contains time interval value..
     */
    public TimeIntervalBehaviour(JSONObject json) {
        try {
            JSONObject jTime = json.getJSONObject(OBJ_TIME_INTERVAL);
            setIntervalTime(jTime.optInt(DAY),jTime.optInt(HOUR),jTime.optInt(MINUT),jTime.optInt(SEC));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds into the same field in minutes, with no conversion to milliseconds; for example, 1 day
     * and 2 hours adds 1440 + 120 = 1560.
     */
    void setIntervalTime(int days, int hours, int minuts){
        if(days>0)
            this.timeInterval += (days*24*60);
        if(hours>0)
            this.timeInterval +=(hours*60);
        if(minuts > 0)
            this.timeInterval +=minuts;
    }
    /**
     * Example: 1 day and 30 minuts gives 86400 + 1800 = 88200 seconds, then 88200000. The int can overflow for
     * large inputs.
     */
    private void setIntervalTime(int days, int hours, int minuts,int sec){
        if(days>0)
            this.timeInterval += (days*24*60*60);
        if(hours>0)
            this.timeInterval +=(hours*60*60);
        if(minuts > 0)
            this.timeInterval +=(minuts*60);
        if(sec > 0)
            this.timeInterval +=sec;
        // The multiply comes after all parts are summed in seconds, so it scales the whole total
        // once.
        this.timeInterval *= 1000;//Multiply with 1000 to convert into milliseconds
    }

    /**
     * Holds milliseconds after construction, or 0 when the JSON lacked a usable interval.
     */
    public int getIntervalTime() {
        return this.timeInterval;
    }
}
