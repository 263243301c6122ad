/*
 * Stand-in for the core platform services, another team's back end that can't be had here.
 * It is not the real service: it serves the paths that the clients call, on port 9000, answering
 * reads from a data file and keeping posted orders and plans in memory. It works on raw JSON only.
 */
package core_platform_services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiPredicate;

import play.Mode;
import play.libs.Json;
import play.mvc.Http;
import play.mvc.Result;
import play.routing.Router;
import play.routing.RoutingDsl;
import play.server.Server;

import static play.mvc.Results.notFound;
import static play.mvc.Results.ok;

public class CorePlatformServices {

    private static final int PORT = 9000;

    private static final String BASE = "/blz/core_platform_services";

    private final JsonNode data;

    /** Orders by factory id, then by orderId. */
    private final Map<String, Map<String, JsonNode>> orders = new HashMap<>();

    /** Plan items by subjectKey and planName, then by itemId. */
    private final Map<List<String>, Map<String, JsonNode>> plans = new HashMap<>();

    private CorePlatformServices(JsonNode data) {
        this.data = data;
    }

    /** Serves the data file args[0] until the process is killed. */
    public static void main(String[] args) throws Exception {
        start(Json.parse(Files.readString(Path.of(args[0]))));
        System.out.println("Core platform services stand-in on port " + PORT);
        Thread.currentThread().join();
    }

    /** Serves the given data until the returned server is stopped. */
    public static Server start(JsonNode data) {
        return start(data, PORT);
    }

    /** Serves the given data on the given port until the returned server is stopped. */
    public static Server start(JsonNode data, int port) {
        CorePlatformServices services = new CorePlatformServices(data);
        return Server.forRouter(Mode.TEST, port, components -> services.router(RoutingDsl.fromComponents(components)));
    }

    private Router router(RoutingDsl dsl) {
        return dsl
                .POST(BASE + "/api/v3/query/:name").routingTo((request, name) -> query(request, (String) name))
                .POST(BASE + "/api/v1/query/:name").routingTo((request, name) -> query(request, (String) name))
                .GET(BASE + "/api/v1/masterData/oiAppConfig/:id").routingTo((request, id) -> record(data.path("oiAppConfig"), id))
                .GET(BASE + "/api/v1/order/config/editable/byFactoryId/:id")
                .routingTo((request, id) -> record(data.path("orderConfigEditable"), id))
                .POST(BASE + "/api/v1/order/createOrUpdate").routingTo(this::createOrUpdateOrders)
                .POST(BASE + "/api/v1/order/cancel").routingTo(this::cancelOrder)
                .POST(BASE + "/api/v1/order/item/byFactoryId/:factoryId")
                .routingTo((request, factoryId) -> orderItems(request, (String) factoryId))
                .POST(BASE + "/api/v1/order/fieldsListing").routingTo(this::orderFieldsListing)
                .POST(BASE + "/api/v1/order/filters").routingTo(this::orderFilters)
                .POST(BASE + "/api/v1/plan/insertOrUpdate").routingTo(this::insertOrUpdatePlan)
                .GET(BASE + "/api/v2/plan/listing").routingTo(this::planListing)
                .GET(BASE + "/api/v1/plan/config").routingTo(request -> record(
                        data.path("planTemplates").path(param(request, "subjectKey")), param(request, "planName")))
                .GET(BASE + "/api/v1/plan/configs").routingTo(request -> {
                    JsonNode templates = data.path("planTemplates").get(param(request, "subjectKey"));
                    return ok(templates == null ? Json.newObject() : templates);
                })
                .build();
    }

    /** The records of the data file's array under the query name that match each non-null field of the body. */
    private Result query(Http.Request request, String name) {
        JsonNode filter = request.body().asJson();
        ArrayNode result = Json.newArray();
        for (JsonNode record : data.path(name)) {
            if (matchesAll(filter, (field, value) -> value.isNull() || value.equals(record.get(field)))) {
                result.add(record);
            }
        }
        return ok(Json.newObject().<JsonNode>set("result", result));
    }

    private static Result record(JsonNode section, Object id) {
        JsonNode record = section.get((String) id);
        return record == null ? notFound() : ok(record);
    }

    private static String param(Http.Request request, String name) {
        return request.queryString(name).orElse("");
    }

    private synchronized Result createOrUpdateOrders(Http.Request request) {
        JsonNode body = request.body().asJson();
        return ok(upsert(orders(body.path("factoryId").asText()), body.path("items"), "orderId"));
    }

    private synchronized Result cancelOrder(Http.Request request) {
        JsonNode body = request.body().asJson();
        String orderId = body.path("orderId").asText();
        boolean cancelled = orders(body.path("factoryId").asText()).remove(orderId) != null;
        return ok(Json.newObject().put("orderId", orderId).put("cancelled", cancelled));
    }

    /** The factory's items whose value of each field in the body is one of the values listed for it. */
    private synchronized Result orderItems(Http.Request request, String factoryId) {
        JsonNode filter = request.body().asJson();
        ArrayNode items = Json.newArray();
        for (JsonNode item : orders(factoryId).values()) {
            if (matchesAll(filter, (field, values) -> texts(values).contains(item.path(field).asText()))) {
                items.add(item);
            }
        }
        ObjectNode response = Json.newObject().put("factoryId", factoryId);
        response.set("items", items);
        return ok(response);
    }

    private synchronized Result orderFieldsListing(Http.Request request) {
        Set<String> fields = new TreeSet<>();
        for (JsonNode item : orders(request.body().asJson().path("factoryId").asText()).values()) {
            item.fieldNames().forEachRemaining(fields::add);
        }
        return ok(Json.newObject().<JsonNode>set("fields", Json.toJson(fields)));
    }

    private synchronized Result orderFilters(Http.Request request) {
        JsonNode body = request.body().asJson();
        ObjectNode filters = Json.newObject();
        for (String field : texts(body.path("fields"))) {
            Set<String> values = new TreeSet<>();
            for (JsonNode item : orders(body.path("factoryId").asText()).values()) {
                if (item.has(field)) {
                    values.add(item.get(field).asText());
                }
            }
            filters.set(field, Json.toJson(values));
        }
        return ok(Json.newObject().<JsonNode>set("filters", filters));
    }

    private synchronized Result insertOrUpdatePlan(Http.Request request) {
        JsonNode body = request.body().asJson();
        List<String> plan = List.of(body.path("subjectKey").asText(), body.path("planName").asText());
        return ok(upsert(plans.computeIfAbsent(plan, key -> new LinkedHashMap<>()), body.path("items"), "itemId"));
    }

    /** The plan's items with startPlannedTime <= plannedTime <= endPlannedTime. */
    private synchronized Result planListing(Http.Request request) {
        long start = Long.parseLong(param(request, "startPlannedTime"));
        long end = Long.parseLong(param(request, "endPlannedTime"));
        List<String> plan = List.of(param(request, "subjectKey"), param(request, "planName"));
        ArrayNode items = Json.newArray();
        for (JsonNode item : plans.getOrDefault(plan, Map.of()).values()) {
            long plannedTime = item.path("plannedTime").asLong();
            if (start <= plannedTime && plannedTime <= end) {
                items.add(item);
            }
        }
        ObjectNode response = Json.newObject().put("subjectKey", plan.get(0)).put("planName", plan.get(1));
        response.set("items", items);
        return ok(response);
    }

    private Map<String, JsonNode> orders(String factoryId) {
        return orders.computeIfAbsent(factoryId, key -> new LinkedHashMap<>());
    }

    /** Inserts or replaces each item under its id field and counts both. */
    private static ObjectNode upsert(Map<String, JsonNode> store, JsonNode items, String idField) {
        int inserted = 0;
        int updated = 0;
        for (JsonNode item : items) {
            if (store.put(item.path(idField).asText(), item) == null) {
                inserted++;
            } else {
                updated++;
            }
        }
        return Json.newObject().put("inserted", inserted).put("updated", updated);
    }

    /** Whether the test holds for every field of the filter and its value. */
    private static boolean matchesAll(JsonNode filter, BiPredicate<String, JsonNode> test) {
        Iterator<Map.Entry<String, JsonNode>> fields = filter.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (!test.test(field.getKey(), field.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Set<String> texts(JsonNode values) {
        Set<String> texts = new TreeSet<>();
        values.forEach(value -> texts.add(value.asText()));
        return texts;
    }
}
