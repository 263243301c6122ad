/*
 * Asks for the running day of one style within one factory.
 */
package draberen.dtos.query_request;

public class StyleRunningDayRequestDTOs {

    public static class StyleRunningDayRequest {
        public String factoryId;
        public String style;
    }
}
