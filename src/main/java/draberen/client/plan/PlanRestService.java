/*
 * Declares the asynchronous plan operations (listing, insert or update, and template lookup), each
 * returning a CompletionStage that completes with the reply's JSON mapped to the result type.
 */
package draberen.client.plan;

import com.google.inject.ImplementedBy;

import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanResponseDTO;
import draberen.dtos.plan.PlanTemplate;

/**
 * Guice binds this interface to PlanRestServiceImpl when no explicit binding is given.
 */
@ImplementedBy(PlanRestServiceImpl.class)
public interface PlanRestService {

    /**
     * The implementation sends both Long bounds through String.valueOf, so a null bound goes out
     * as the text "null".
     */
    CompletionStage<PlanResponseDTO.PlanListingResponseV2> planListing(String subjectKey, String planName, Long startPlannedTime, Long endPlannedTime);

    CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(PlanRequestDTOs.PlanInputDTO dto);

    CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planName);

    CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey);
}
