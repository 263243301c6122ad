/*
 * Holds a factory's order rows, each a map from field name to value.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class OrderDTOs {

    public static class OrderItemsResponse {
        public String factoryId;
        public List<Map<String, Object>> items;
    }
}
