package draberen.dtos.plan;

import java.util.List;
import java.util.Map;

public class PlanRequestDTOs {

    /**
     * Each item is a plan row of named fields, identified by its "itemId".
     */
    public static class PlanInputDTO {
        /**
         * subjectKey and planName together pick the plan that the items go into.
         */
        public String subjectKey;
        public String planName;
        public List<Map<String, Object>> items;
    }

    public static class InsertOrUpdatePlanResponseDTO {
        public Integer inserted;
        public Integer updated;
    }
}
