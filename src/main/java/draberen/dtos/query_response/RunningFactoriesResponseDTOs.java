/*
 * Holds the ids of the factories running on a date, together with that date.
 */
package draberen.dtos.query_response;

import java.util.List;

public class RunningFactoriesResponseDTOs {

    public static class RunningFactoriesResponse {
        public String date;
        public List<String> factoryIds;
    }
}
