/*
 * Calls the clients once each, one after another, and prints every answer as JSON. Each print
 * waits for its call, so the order and plan reads run after the writes whose rows they show.
 * Orders and plans stay in the server's memory, so a second run against the same running server
 * reports the order and the plan item as updated rather than inserted.
 */
package example;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.QueryRestService;
import draberen.client.factory.FactoryRestService;
import draberen.client.meta_data.MetaDataService;
import draberen.client.order.OrderRestService;
import draberen.client.plan.PlanRestService;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.query_request.RunningDaysRequestDTOs;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;
import play.test.Helpers;

/**
 * Calls each of the five clients, as a Play application injects them, against the core platform
 * services (or their stand-in started with stubs/core_platform_services/data.json).
 */
public class Example {

    public static void main(String[] args) {
        // Built before the try, so the finally block always has an application to stop.
        Application app = new GuiceApplicationBuilder().build();
        try {
            RunningDaysRequestDTOs.RunningDaysRequest runningDays = new RunningDaysRequestDTOs.RunningDaysRequest();
            runningDays.factoryId = "F1";
            print("running days of F1", app.injector().instanceOf(QueryRestService.class).getRunningDays(runningDays));

            RunningFactoriesRequestDTOs.RunningFactoriesRequest factories = new RunningFactoriesRequestDTOs.RunningFactoriesRequest();
            factories.date = "2026-12-01";
            print("factories running on 2026-12-01",
                    app.injector().instanceOf(FactoryRestService.class).getRunningFactories(factories));

            print("OI app config cfg-1", app.injector().instanceOf(MetaDataService.class).getOiAppConfigMetaData("cfg-1"));

            OrderRestService orders = app.injector().instanceOf(OrderRestService.class);
            OrderRequestDTOs.InsertOrUpdateOrderRequest order = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
            order.factoryId = "F1";
            order.items = List.of(Map.of("orderId", "O-1", "style", "S100", "quantity", 250));
            print("order created", orders.insertOrUpdateOrder(order));
            // Filters by style S100 only, so the O-1 row just saved is listed along with any other
            // F1 orders in that style.
            print("orders of F1 in style S100", orders.orderItems("F1", Map.of("style", List.of("S100"))));

            PlanRestService plans = app.injector().instanceOf(PlanRestService.class);
            PlanRequestDTOs.PlanInputDTO plan = new PlanRequestDTOs.PlanInputDTO();
            plan.subjectKey = "F1";
            plan.planName = "cutting";
            plan.items = List.of(Map.of("itemId", "P-1", "style", "S100", "plannedTime", 1000L));
            print("plan items saved", plans.insertOrUpdatePlanItems(plan));
            // The range 0 to 2000 takes in P-1, which is planned at 1000.
            print("cutting plan of F1", plans.planListing("F1", "cutting", 0L, 2000L));
            print("plan templates of F1", plans.getPlanTemplates("F1"));
        } finally {
            // Stops the application even when a call fails and join throws.
            Helpers.stop(app);
        }
    }

    private static void print(String what, CompletionStage<?> call) {
        // join blocks until the call finishes and rethrows a failure as a CompletionException,
        // which ends main. Json.toJson writes the DTOs from their public fields, and map keys such
        // as PlanNameVariant through their toString.
        System.out.println(what + ": " + Json.toJson(call.toCompletableFuture().join()));
    }
}
