package draberen.client.plan;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanResponseDTO;
import draberen.dtos.plan.PlanTemplate;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class PlanRestServiceImpl implements PlanRestService {

    private final WSClient wsClient;

    /**
     * Query values go in with addQueryParameter, which URL encodes them; the WS client takes a
     * query string written into the URL as it stands, so "&" or "=" in a value would split it.
     */
    private static final String PLAN_LISTING = "/api/v2/plan/listing";

    private static final String INSERT_UPDATE_PLAN = "/api/v1/plan/insertOrUpdate";

    private static final String PLAN_CONFIG = "/api/v1/plan/config";

    private static final String PLAN_CONFIGS = "/api/v1/plan/configs";

    @Inject
    public PlanRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<PlanResponseDTO.PlanListingResponseV2> planListing(String subjectKey, String planName,
                                                                              Long startPlannedTime, Long endPlannedTime) {
        // Parameters follow the listing's order, so planName goes last even though it is the
        // second parameter.
        // The JSON body is mapped whatever the HTTP status, so an error body fails in convertValue
        // or yields a partly filled DTO.
        return wsClient.url(serviceUrl() + PLAN_LISTING).addQueryParameter("subjectKey", subjectKey)
                .addQueryParameter("startPlannedTime", String.valueOf(startPlannedTime))
                .addQueryParameter("endPlannedTime", String.valueOf(endPlannedTime))
                .addQueryParameter("planName", planName).get()
                .thenApply(r -> new ObjectMapper().convertValue(r.asJson(),
                        PlanResponseDTO.PlanListingResponseV2.class));
    }

    @Override
    public CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planName) {
        return wsClient.url(serviceUrl() + PLAN_CONFIG).addQueryParameter("subjectKey", subjectKey)
                .addQueryParameter("planName", planName).get()
                .thenApply(r -> new ObjectMapper().convertValue(r.asJson(), PlanTemplate.class));
    }

    @Override
    public CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(PlanRequestDTOs.PlanInputDTO dto) {
        return wsClient.url(serviceUrl() + INSERT_UPDATE_PLAN).post(Json.toJson(dto))
                .thenApply(r -> new ObjectMapper().convertValue(r.asJson(), PlanRequestDTOs.InsertOrUpdatePlanResponseDTO.class));
    }


    @Override
    public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey) {
        // An anonymous TypeReference keeps the generic key and value types, which a plain Class
        // cannot carry; keys are built from the JSON field names.
        TypeReference<HashMap<PlanNameVariant,PlanTemplate>> typeReference = new TypeReference<HashMap<PlanNameVariant,PlanTemplate>>() {};
        return wsClient.url(serviceUrl() + PLAN_CONFIGS).addQueryParameter("subjectKey", subjectKey).get()
                .thenApply(r -> new ObjectMapper().convertValue(r.asJson(), typeReference));
    }

    /**
     * The base URL is read on every call, so each request uses the current configured value.
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url")
                + "/blz/core_platform_services";
    }
}
