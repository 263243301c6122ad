/*
 * Lists one plan's rows, named by its subject key and plan name.
 */
package draberen.dtos.plan;

import java.util.List;
import java.util.Map;

public class PlanResponseDTO {

    public static class PlanListingResponseV2 {
        public String subjectKey;
        public String planName;
        public List<Map<String, Object>> items;
    }
}
