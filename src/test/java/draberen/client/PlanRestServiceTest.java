/*
 * Drives the plan client against the CorePlatformServices server from ClientTestBase. Plan rows
 * are saved under subject key F1 through the save helper and read back by a time range, while
 * templates come only from the seeded data. Saved plans stay in the server's memory for the whole
 * class, keyed by subject key and plan name together, so each test saves under a plan name that no
 * other test writes.
 */
package draberen.client;

import java.util.List;
import java.util.Map;
import java.util.Set;

import draberen.client.plan.PlanRestService;
import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanResponseDTO;
import draberen.dtos.plan.PlanTemplate;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PlanRestServiceTest extends ClientTestBase {

    @BeforeClass
    public static void startServices() {
        // R&D 2 and cut & sew contain characters with meaning in a URL, so the template tests also
        // check that such names reach the server whole.
        start("""
                {"planTemplates": {"F1": {"cutting": {"planName": "cutting", "fields": ["itemId", "plannedTime"]},
                                          "sewing": {"planName": "sewing", "fields": ["itemId", "lineId"]}},
                                   "R&D 2": {"cut & sew": {"planName": "cut & sew", "fields": ["itemId"]}}}}
                """);
    }

    private static PlanRestService plans() {
        return client(PlanRestService.class);
    }

    @SafeVarargs
    private static PlanRequestDTOs.InsertOrUpdatePlanResponseDTO save(String planName, Map<String, Object>... items) {
        PlanRequestDTOs.PlanInputDTO plan = new PlanRequestDTOs.PlanInputDTO();
        plan.subjectKey = "F1";
        plan.planName = planName;
        plan.items = List.of(items);
        return join(plans().insertOrUpdatePlanItems(plan));
    }

    @Test
    public void insertOrUpdateCountsNewAndReplacedItems() {
        save("packing", Map.of("itemId", "I1", "plannedTime", 100));

        // I1 already exists in the packing plan from the first call, so this call counts one
        // update (I1) and one insert (I2).
        PlanRequestDTOs.InsertOrUpdatePlanResponseDTO response =
                save("packing", Map.of("itemId", "I1", "plannedTime", 200), Map.of("itemId", "I2", "plannedTime", 300));

        assertEquals(Integer.valueOf(1), response.inserted);
        assertEquals(Integer.valueOf(1), response.updated);
    }

    @Test
    public void planListingKeepsTheItemsPlannedInTheRange() {
        save("cutting", Map.of("itemId", "I0", "plannedTime", 100), Map.of("itemId", "I1", "plannedTime", 1000),
                Map.of("itemId", "I2", "plannedTime", 5000));

        // The range is inclusive at both ends: with 500 to 2000, I0 at 100 and I2 at 5000 drop
        // out, and only I1 at 1000 is kept.
        PlanResponseDTO.PlanListingResponseV2 listing = join(plans().planListing("F1", "cutting", 500L, 2000L));

        assertEquals("cutting", listing.planName);
        assertEquals(List.of(Map.of("itemId", "I1", "plannedTime", 1000)), listing.items);

        // The server reads planName from the query string, where an unencoded &, space or = would
        // split or change it; getting the whole name back, with I3 at 700 found, shows the full
        // name arrived.
        save("cut & sew=1", Map.of("itemId", "I3", "plannedTime", 700));
        listing = join(plans().planListing("F1", "cut & sew=1", 500L, 2000L));
        assertEquals("cut & sew=1", listing.planName);
        assertEquals(1, listing.items.size());
    }

    @Test
    public void planTemplateByName() {
        PlanTemplate template = join(plans().getPlanTemplate("F1", "sewing"));

        assertEquals(List.of("itemId", "lineId"), template.fields);
        // Both names in this lookup contain & and a space, and the server answers not found unless
        // both arrive whole.
        assertEquals("cut & sew", join(plans().getPlanTemplate("R&D 2", "cut & sew")).planName);
    }

    @Test
    public void allPlanTemplatesKeyedByPlanName() {
        Map<PlanNameVariant, PlanTemplate> templates = join(plans().getPlanTemplates("F1"));

        assertEquals(2, templates.size());
        // A freshly built key finds the entry because PlanNameVariant's equals and hashCode use
        // only the plan name.
        assertEquals("cutting", templates.get(new PlanNameVariant("cutting")).planName);
        assertEquals(List.of("itemId", "lineId"), templates.get(new PlanNameVariant("sewing")).fields);
        // Set equality goes through the same methods, so this checks that R&D 2 has exactly one
        // template, cut & sew.
        assertEquals(Set.of(new PlanNameVariant("cut & sew")), join(plans().getPlanTemplates("R&D 2")).keySet());
    }
}
