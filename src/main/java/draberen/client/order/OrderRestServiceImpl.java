/*
 * Forwards each order operation to the core-platform order API and converts the JSON reply into
 * the matching DTO. Operations with a body are sent as POST, with the DTO or map serialized by
 * Play's Json helper; the edit-state lookup is a GET whose factory id is the last path segment.
 * Each reply is decoded by a new ObjectMapper, so calls share only the injected WS client, and
 * Guice keeps a single instance.
 */
package draberen.client.order;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.order.OrderConfigDTOs;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class OrderRestServiceImpl implements OrderRestService {

    private final WSClient wsClient;

    /**
     * Endpoints keyed by factory id end with a slash because the id is appended directly after
     * them.
     */
    private static final String ORDER_ITEM_BY_FACTORY_ID =
            "/api/v1/order/item/byFactoryId/";
    private static final String INSERT_OR_UPDATE_ORDER =
            "/api/v1/order/createOrUpdate";
    private static final String CANCEL_ORDER =
            "/api/v1/order/cancel";
    private static final String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";
    private static final String FILTERS = "/api/v1/order/filters";
    private static final String ORDER_CONFIG_EDIT_STATE = "/api/v1/order/config/editable/byFactoryId/";

    @Inject
    public OrderRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId,
                                                                    Map<String, List<String>> queryParams) {
        // Although shaped like query parameters, the map is posted as the JSON body to
        // .../byFactoryId/<factoryId>. For example, {"status": ["OPEN", "CLOSED"]} is sent as a
        // JSON object whose values are arrays.
        return wsClient.url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId)
                       .post(Json.toJson(queryParams))
                       .thenApply(response -> new ObjectMapper()
                               .convertValue(response.asJson(), OrderDTOs.OrderItemsResponse.class));
    }

    @Override
    public CompletionStage<OrderRequestDTOs.InsertOrderResponse>
    insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest orderRequest) {

        return wsClient.url(serviceUrl() + INSERT_OR_UPDATE_ORDER)
                .post(Json.toJson(orderRequest))
                .thenApply(response -> new ObjectMapper()
                        .convertValue(response.asJson(), OrderRequestDTOs.InsertOrderResponse.class));
    }

    @Override
    public CompletionStage<OrderRequestDTOs.CancelOrderResponse>
    cancelOrder(OrderRequestDTOs.CancelOrderRequest cancelOrderRequest) {

        return wsClient.url(serviceUrl() + CANCEL_ORDER)
                .post(Json.toJson(cancelOrderRequest))
                .thenApply(response -> new ObjectMapper()
                        .convertValue(response.asJson(), OrderRequestDTOs.CancelOrderResponse.class));

    }

    @Override
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO>
    orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO fieldsListingRequestDTO) {

        return wsClient.url(serviceUrl() + ORDER_FIELDS_LISTING)
                .post(Json.toJson(fieldsListingRequestDTO))
                .thenApply(response -> new ObjectMapper()
                        .convertValue(response.asJson(), SearchDTOs.OrderFieldsListingResponseDTO.class));
    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTO>
    filters(SearchDTOs.FiltersRequestDTO filtersRequestDTO) {

        return wsClient.url(serviceUrl() + FILTERS)
                .post(Json.toJson(filtersRequestDTO))
                .thenApply(response -> new ObjectMapper()
                        .convertValue(response.asJson(), SearchDTOs.FiltersResponseDTO.class));
    }

    @Override
    public CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO>
    getOrderConfigEditState(String factoryId) {
        // A GET with no body: factory id "F1" yields base +
        // "/api/v1/order/config/editable/byFactoryId/F1".
        return wsClient.url(serviceUrl() + ORDER_CONFIG_EDIT_STATE + factoryId)
                .get()
                .thenApply(response -> new ObjectMapper()
                        .convertValue(response.asJson(), OrderConfigDTOs.OrderConfigEditableResponseDTO.class));
    }

    private String serviceUrl(){
        // Looked up from configuration on each call rather than held in a field of this singleton.
        return Configurations.getString("n-data-integrations-service-url")
                + "/blz/core_platform_services";
    }
}
