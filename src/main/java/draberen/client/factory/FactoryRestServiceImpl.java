/*
 * Posts a running-factories request as JSON to a v1 query endpoint and decodes the reply in two
 * passes. The reply first becomes a QueryResponseDTO envelope with an untyped result, and that
 * result then becomes a list of response DTOs, of which only the first is returned. Guice keeps
 * one instance, and its only state is the injected WS client.
 */
package draberen.client.factory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CompletionStage;

import draberen.dtos.query_request.RunningFactoriesRequestDTOs;
import draberen.dtos.query_response.QueryResponseDTO;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class FactoryRestServiceImpl implements FactoryRestService {

    private final WSClient wsClient;
    /**
     * This path sits under /api/v1/query/, so it is a full constant rather than being built from
     * the query client's v3 prefix.
     */
    private static final String GET_ALL_RUNNING_FACTORIES =
                                        "/api/v1/query/get_all_running_factories";

    @Inject
    public FactoryRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<RunningFactoriesResponseDTOs.RunningFactoriesResponse>
    getRunningFactories(RunningFactoriesRequestDTOs.RunningFactoriesRequest factoriesRequest) {

        TypeReference<QueryResponseDTO<JsonNode>> responseType =
                                        new TypeReference<QueryResponseDTO<JsonNode>>() {};

        TypeReference<List<RunningFactoriesResponseDTOs.RunningFactoriesResponse>> resultType
                  = new TypeReference<List<RunningFactoriesResponseDTOs.RunningFactoriesResponse>>() {};

        return wsClient.url(serviceUrl() + GET_ALL_RUNNING_FACTORIES)
                       .post(Json.toJson(factoriesRequest))
                       .thenApply(response -> {
                           // A new ObjectMapper is created for each of the two conversions, so no
                           // mapper state carries over between conversions or calls.
                           QueryResponseDTO<JsonNode> responseDTO =  new ObjectMapper()
                                   .convertValue(response.asJson(), responseType);
                           List<RunningFactoriesResponseDTOs.RunningFactoriesResponse>
                                   result = new ObjectMapper().convertValue(responseDTO.getResult(), resultType);
                           // Only the first element is kept: a result of three entries yields
                           // entry 0 and the rest are dropped. An empty result throws
                           // IndexOutOfBoundsException, which completes the stage exceptionally.
                           return result.get(0);
                       });

    }

    private String serviceUrl(){
        return Configurations.getString("n-data-integrations-service-url")
                + "/blz/core_platform_services";
    }
}
