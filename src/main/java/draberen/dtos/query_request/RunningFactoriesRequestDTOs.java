/*
 * Asks which factories run on a date, with the date given as text.
 */
package draberen.dtos.query_request;

public class RunningFactoriesRequestDTOs {

    public static class RunningFactoriesRequest {
        public String date;
    }
}
