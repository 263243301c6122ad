/*
 * Drives the order client against the CorePlatformServices server that ClientTestBase starts on
 * port 9000, checking each call's answer. Every test saves rows through the save helper and then
 * reads them back through another call. The server keeps saved orders in memory for the whole
 * class, from the @BeforeClass start to the @AfterClass stop, so what one test saves is still
 * there for the tests that follow.
 */
package draberen.client;

import java.util.List;
import java.util.Map;

import draberen.client.order.OrderRestService;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test works on a factory of its own, so the orders one posts don't reach another.
 */
public class OrderRestServiceTest extends ClientTestBase {

    @BeforeClass
    public static void startServices() {
        // Only the order config edit state comes from this data; every order is posted by the
        // tests themselves, starting from an empty store.
        start("""
                {"orderConfigEditable": {"F1": {"factoryId": "F1", "editable": true}}}
                """);
    }

    private static OrderRestService orders() {
        return client(OrderRestService.class);
    }

    @SafeVarargs
    private static OrderRequestDTOs.InsertOrderResponse save(String factoryId, Map<String, Object>... items) {
        OrderRequestDTOs.InsertOrUpdateOrderRequest request = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
        request.factoryId = factoryId;
        request.items = List.of(items);
        return join(orders().insertOrUpdateOrder(request));
    }

    @Test
    public void createOrUpdateCountsNewAndReplacedOrders() {
        save("FA", Map.of("orderId", "O1", "style", "S1"));

        // O1 is already stored from the first call, so this call replaces O1 (one update) and adds
        // O2 (one insert); a row counts as updated when its orderId is already present for the
        // factory.
        OrderRequestDTOs.InsertOrderResponse response =
                save("FA", Map.of("orderId", "O1", "style", "S9"), Map.of("orderId", "O2", "style", "S2"));

        assertEquals(Integer.valueOf(1), response.inserted);
        assertEquals(Integer.valueOf(1), response.updated);
    }

    @Test
    public void orderItemsOfAFactoryFilteredByAField() {
        save("FB", Map.of("orderId", "O1", "style", "S1", "quantity", 10), Map.of("orderId", "O2", "style", "S2"));

        // The filter maps a field to the values it may take; only O1 has style S1, so O2 is left
        // out.
        OrderDTOs.OrderItemsResponse response = join(orders().orderItems("FB", Map.of("style", List.of("S1"))));

        assertEquals("FB", response.factoryId);
        // The row comes back as saved, and Jackson reads the small number 10 as an Integer, so it
        // equals the Map.of row including quantity.
        assertEquals(List.of(Map.of("orderId", "O1", "style", "S1", "quantity", 10)), response.items);
    }

    @Test
    public void cancelRemovesTheOrderOnce() {
        save("FC", Map.of("orderId", "O1"));
        OrderRequestDTOs.CancelOrderRequest request = new OrderRequestDTOs.CancelOrderRequest();
        request.factoryId = "FC";
        request.orderId = "O1";

        OrderRequestDTOs.CancelOrderResponse response = join(orders().cancelOrder(request));

        assertEquals("O1", response.orderId);
        assertTrue(response.cancelled);
        // A second cancel finds nothing under O1 and answers with cancelled false rather than
        // failing.
        assertFalse(join(orders().cancelOrder(request)).cancelled);
        // An empty filter lets every row through, so the empty list shows that the factory holds
        // no orders after the cancel.
        assertEquals(List.of(), join(orders().orderItems("FC", Map.of())).items);
    }

    @Test
    public void fieldsListingOfAFactorysOrders() {
        save("FD", Map.of("orderId", "O1", "style", "S1", "buyer", "B1"), Map.of("orderId", "O2", "style", "S2"));
        SearchDTOs.OrderFieldsListingRequestDTO request = new SearchDTOs.OrderFieldsListingRequestDTO();
        request.factoryId = "FD";

        // Names are gathered from all of the factory's rows together and sorted, each listed once:
        // buyer appears even though only O1 has it.
        assertEquals(List.of("buyer", "orderId", "style"), join(orders().orderFieldsListing(request)).fields);
    }

    @Test
    public void filtersGiveTheDistinctValuesOfEachField() {
        save("FE", Map.of("orderId", "O1", "style", "S2", "buyer", "B1"), Map.of("orderId", "O2", "style", "S1"),
                Map.of("orderId", "O3", "style", "S2"));
        SearchDTOs.FiltersRequestDTO request = new SearchDTOs.FiltersRequestDTO();
        request.factoryId = "FE";
        request.fields = List.of("style", "buyer");

        // Values are gathered per field, sorted and listed once each: style gives S1 and S2 from
        // three rows (S2 twice), and buyer gives only B1 because rows without buyer are skipped.
        assertEquals(Map.of("style", List.of("S1", "S2"), "buyer", List.of("B1")), join(orders().filters(request)).filters);
    }

    @Test
    public void orderConfigEditStateOfAFactory() {
        // F1's edit state comes from the seeded data, not from saved orders, so this holds
        // whatever the other tests post.
        assertTrue(join(orders().getOrderConfigEditState("F1")).editable);
    }
}
