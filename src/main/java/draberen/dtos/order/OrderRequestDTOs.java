package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class OrderRequestDTOs {

    /**
     * Each item is an order row of named fields, identified by its "orderId".
     */
    public static class InsertOrUpdateOrderRequest {
        public String factoryId;
        public List<Map<String, Object>> items;
    }

    /**
     * inserted counts new orderIds, and updated counts orderIds already saved.
     */
    public static class InsertOrderResponse {
        public Integer inserted;
        public Integer updated;
    }

    public static class CancelOrderRequest {
        public String factoryId;
        public String orderId;
    }

    /**
     * cancelled is false when the order was already gone.
     */
    public static class CancelOrderResponse {
        public String orderId;
        public Boolean cancelled;
    }
}
