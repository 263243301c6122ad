/*
 * Declares the order operations: listing a factory's order items, creating or updating orders,
 * cancelling orders, listing order fields, fetching filters and reading whether a factory's order
 * configuration is editable. Guice injects OrderRestServiceImpl, and each call returns a stage
 * that completes with one response DTO.
 */
package draberen.client.order;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.order.OrderConfigDTOs;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {

    /**
     * queryParams maps each parameter name to its list of values; the implementation sends this
     * map as the JSON request body.
     */
    CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId,
                                                             Map<String, List<String>> queryParams);

    CompletionStage<OrderRequestDTOs.InsertOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest orderRequest);

    CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest cancelOrderRequest);

    CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO fieldsListingRequestDTO);

    CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO filtersRequestDTO);

    CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId);
}
