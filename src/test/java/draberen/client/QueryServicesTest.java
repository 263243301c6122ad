/*
 * Reads seeded records back through the query, factory and metadata clients, using the
 * CorePlatformServices server that ClientTestBase starts on port 9000. For each query, the server
 * returns the records under the query's name whose fields equal every non-null field of the
 * request, so each test's expected count follows from the seeded rows and the request's fields.
 * One test starts a second server on another port, points the configuration at it, and then
 * restores both. The other tests only read, so their order does not matter.
 */
package draberen.client;

import com.typesafe.config.ConfigFactory;

import java.util.List;
import java.util.concurrent.CompletionException;

import core_platform_services.CorePlatformServices;

import draberen.client.factory.FactoryRestService;
import draberen.client.meta_data.MetaDataService;
import draberen.dtos.meta_data.OiAppMetaDataDTOs;
import draberen.dtos.query_request.RunningDaysRequestDTOs;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs;
import draberen.dtos.query_request.StyleRunningDayRequestDTOs;
import draberen.dtos.query_request.WIPRemDefCtxRequestDTOs;
import draberen.dtos.query_response.RunningDaysResponseDTOs;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs;
import draberen.dtos.query_response.StyleRunningDayResponseDTOs;
import draberen.dtos.query_response.WIPRemDefCtxResponseDTOs;

import org.junit.BeforeClass;
import org.junit.Test;

import play.libs.Json;
import play.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The query, running factories and OI app config clients, which read what the services hold.
 */
public class QueryServicesTest extends ClientTestBase {

    @BeforeClass
    public static void startServices() {
        // Two seeded arrays share F1 and L1 with different defect counts, which lets the clear and
        // undo tests tell whether each reads its own array.
        start("""
                {"get_wip_clear_rem_def_ctx": [{"factoryId": "F1", "lineId": "L1", "style": "S1", "defects": 4},
                                               {"factoryId": "F1", "lineId": "L2", "style": "S2", "defects": 9}],
                 "get_wip_undo_rem_def_ctx": [{"factoryId": "F1", "lineId": "L1", "style": "S1", "defects": 2}],
                 "get_running_days": [{"factoryId": "F1", "style": "S1", "runningDays": 12},
                                      {"factoryId": "F2", "style": "S3", "runningDays": 3}],
                 "get_style_running_day": [{"factoryId": "F1", "style": "S1", "lineId": "L1", "runningDay": 7},
                                           {"factoryId": "F1", "style": "S2", "lineId": "L2", "runningDay": 1}],
                 "get_all_running_factories": [{"date": "2026-12-01", "factoryIds": ["F1", "F2"]}],
                 "oiAppConfig": {"cfg-1": {"id": "cfg-1", "name": "Dashboard", "metaData": {"refreshSeconds": 30}}}}
                """);
    }

    /**
     * Returns a new request on each call, so one test changing its fields cannot affect another.
     */
    private static WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest lineL1() {
        WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest request = new WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest();
        request.factoryId = "F1";
        request.lineId = "L1";
        return request;
    }

    @Test
    public void wipClearRemainingDefectContextOfALine() {
        List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse> clear = join(client(QueryRestService.class).getWipClearRemDefCtx(lineL1()));

        // Of the two F1 records under get_wip_clear_rem_def_ctx, only the one on L1 matches both
        // fields, so one record is expected: style S1 with 4 defects.
        assertEquals(1, clear.size());
        assertEquals("S1", clear.get(0).style);
        assertEquals(Integer.valueOf(4), clear.get(0).defects);
    }

    @Test
    public void wipUndoRemainingDefectContextOfALine() {
        List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse> undo = join(client(QueryRestService.class).getWipUndoRemDefCtx(lineL1()));

        assertEquals(1, undo.size());
        // The undo array holds one F1/L1 record with 2 defects; getting 4 here would mean the
        // clear array was read.
        assertEquals(Integer.valueOf(2), undo.get(0).defects);
    }

    @Test
    public void runningDaysOfAFactory() {
        RunningDaysRequestDTOs.RunningDaysRequest request = new RunningDaysRequestDTOs.RunningDaysRequest();
        request.factoryId = "F2";

        List<RunningDaysResponseDTOs.RunningDaysResponse> days = join(client(QueryRestService.class).getRunningDays(request));

        // Filtering on F2 leaves the single record for style S3 with 3 running days, and F1's
        // record with 12 is left out.
        assertEquals(1, days.size());
        assertEquals("S3", days.get(0).style);
        assertEquals(Integer.valueOf(3), days.get(0).runningDays);
    }

    @Test
    public void queriesGoToTheConfiguredServices() {
        // Started on port 9001 because the class's server already holds 9000. Its F2 record has
        // style S9, unlike S3 in the class data, so the answer shows which server was called.
        Server elsewhere = CorePlatformServices.start(Json.parse("""
                {"get_running_days": [{"factoryId": "F2", "style": "S9", "runningDays": 5}]}
                """), 9001);
        // With Typesafe Config's default loading, a system property takes priority over
        // application.conf.
        System.setProperty("n-data-integrations-service-url", "http://localhost:9001");
        // ConfigFactory caches what it has loaded, so the cache is dropped to let the next load
        // see the new property.
        ConfigFactory.invalidateCaches();
        try {
            RunningDaysRequestDTOs.RunningDaysRequest request = new RunningDaysRequestDTOs.RunningDaysRequest();
            request.factoryId = "F2";

            assertEquals("S9", join(client(QueryRestService.class).getRunningDays(request)).get(0).style);
        } finally {
            // The property and the cache are reset even when the assertion fails, so later tests
            // go back to the server on port 9000.
            System.clearProperty("n-data-integrations-service-url");
            ConfigFactory.invalidateCaches();
            // Stopped last, once the setting no longer points at it.
            elsewhere.stop();
        }
    }

    @Test
    public void styleRunningDay() {
        StyleRunningDayRequestDTOs.StyleRunningDayRequest request = new StyleRunningDayRequestDTOs.StyleRunningDayRequest();
        request.factoryId = "F1";
        request.style = "S2";

        List<StyleRunningDayResponseDTOs.StyleRunningDayResponse> days =
                join(client(QueryRestService.class).getStyleRunningDay(request));

        // Both seeded records are for F1, but only the style S2 record matches, giving line L2 and
        // running day 1.
        assertEquals(1, days.size());
        assertEquals("L2", days.get(0).lineId);
        assertEquals(Integer.valueOf(1), days.get(0).runningDay);
    }

    private static RunningFactoriesRequestDTOs.RunningFactoriesRequest on(String date) {
        RunningFactoriesRequestDTOs.RunningFactoriesRequest request = new RunningFactoriesRequestDTOs.RunningFactoriesRequest();
        request.date = date;
        return request;
    }

    @Test
    public void runningFactoriesOfADate() {
        RunningFactoriesResponseDTOs.RunningFactoriesResponse factories =
                join(client(FactoryRestService.class).getRunningFactories(on("2026-12-01")));

        // The one record seeded for 2026-12-01 matches the date field as exact text, and its
        // factoryIds come back in their seeded order.
        assertEquals("2026-12-01", factories.date);
        assertEquals(List.of("F1", "F2"), factories.factoryIds);
    }

    @Test
    public void runningFactoriesFailOnADateWithNoneRunning() {
        // No record has this date, so the server answers with an empty result list; join wraps the
        // client's failure in a CompletionException.
        CompletionException failure = assertThrows(CompletionException.class,
                () -> join(client(FactoryRestService.class).getRunningFactories(on("2026-01-01"))));

        // The test expects an empty result to surface from the client as an
        // IndexOutOfBoundsException rather than as an empty answer.
        assertTrue(failure.getCause() instanceof IndexOutOfBoundsException);
    }

    @Test
    public void oiAppConfigMetaDataById() {
        // The record is fetched by id from the seeded oiAppConfig section; an unknown id gets a
        // not-found answer from the server.
        OiAppMetaDataDTOs.OiAppMetaDataOutputDTO config = join(client(MetaDataService.class).getOiAppConfigMetaData("cfg-1"));

        assertEquals("Dashboard", config.name);
        // metaData stays a JSON tree, so its fields are read by path; a missing refreshSeconds
        // would give 0 from asInt rather than an error.
        assertEquals(30, config.metaData.path("refreshSeconds").asInt());
    }
}
