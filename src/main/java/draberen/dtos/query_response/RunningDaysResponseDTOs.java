/*
 * Holds one record of running days for a style in a factory.
 */
package draberen.dtos.query_response;

public class RunningDaysResponseDTOs {

    public static class RunningDaysResponse {
        public String factoryId;
        public String style;
        public Integer runningDays;
    }
}
