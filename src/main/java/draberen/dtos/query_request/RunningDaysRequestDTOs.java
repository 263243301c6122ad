/*
 * Asks for running days, narrowed to one factory by its id.
 */
package draberen.dtos.query_request;

public class RunningDaysRequestDTOs {

    public static class RunningDaysRequest {
        public String factoryId;
    }
}
