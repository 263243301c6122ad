/*
 * Requests and answers for searching a factory's orders: listing the field names its orders use,
 * and asking for the values found under chosen fields.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class SearchDTOs {

    public static class OrderFieldsListingRequestDTO {
        public String factoryId;
    }

    public static class OrderFieldsListingResponseDTO {
        public List<String> fields;
    }

    public static class FiltersRequestDTO {
        public String factoryId;
        public List<String> fields;
    }

    /**
     * The distinct values of each requested field.
     */
    public static class FiltersResponseDTO {
        public Map<String, List<String>> filters;
    }
}
