/*
 * Holds the running day of a style on one line of a factory.
 */
package draberen.dtos.query_response;

public class StyleRunningDayResponseDTOs {

    public static class StyleRunningDayResponse {
        public String factoryId;
        public String style;
        public String lineId;
        public Integer runningDay;
    }
}
