/*
 * Posts each query request as JSON to a named endpoint under the configured core-platform base URL
 * and decodes the JSON reply into a typed list of rows. Three of the methods decode in two passes:
 * the reply first becomes a QueryResponseDTO envelope whose result stays a raw JsonNode, and that
 * node is then converted into a list of the row type. The style method instead builds a parametric
 * QueryResponseDTO2 type, so one conversion yields the typed list directly. All four methods use
 * the single mapper created in the constructor, and none block: decoding happens when the HTTP
 * response arrives.
 */
package draberen.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import java.util.List;
import java.util.concurrent.CompletionStage;

import draberen.dtos.query_request.RunningDaysRequestDTOs;
import draberen.dtos.query_request.StyleRunningDayRequestDTOs;
import draberen.dtos.query_request.WIPRemDefCtxRequestDTOs;
import draberen.dtos.query_response.QueryResponseDTO;
import draberen.dtos.query_response.QueryResponseDTO2;
import draberen.dtos.query_response.RunningDaysResponseDTOs;
import draberen.dtos.query_response.StyleRunningDayResponseDTOs;
import draberen.dtos.query_response.WIPRemDefCtxResponseDTOs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

/**
 * Communicates with the query endpoints of the core platform services.
 *
 */
public class QueryRestServiceImpl implements QueryRestService {

    private final WSClient wsClient;

    /**
     * Built with default Jackson settings, so by default a reply field with no matching DTO
     * property makes conversion fail unless the DTO classes declare otherwise.
     */
    private final ObjectMapper mapper;

    /**
     * Shared by the four endpoint constants below, so changing it moves all of them together; the
     * factory client's endpoint is not built from it.
     */
    private static final String queryUrlPrefix = "/api/v3/query/";

    private static final String GET_WIP_CLEAR_REM_DEF_CTX =
                                            queryUrlPrefix + "get_wip_clear_rem_def_ctx";
    private static final String GET_WIP_UNDO_REM_DEF_CTX =
                                            queryUrlPrefix + "get_wip_undo_rem_def_ctx";
    private static final String GET_RUNNING_DAYS = queryUrlPrefix + "get_running_days";

    private static final String GET_STYLE_RUNNING_DAY = queryUrlPrefix + "get_style_running_day";

    private final Logger logger;

    @Inject
    public QueryRestServiceImpl(WSClient wsClient) {
        this.logger = LoggerFactory.getLogger(this.getClass());
        this.wsClient = wsClient;
        this.mapper = new ObjectMapper();
    }

    @Override
    public CompletionStage<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
    getWipClearRemDefCtx(WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest requestDTO){

        // Reads the reply as an envelope whose result stays untyped, so the envelope can be
        // decoded before the row type is applied.
        TypeReference<QueryResponseDTO<JsonNode>> responseType =
                new TypeReference<QueryResponseDTO<JsonNode>>() {};

        // The anonymous subclass keeps the full generic list type at runtime; with a plain
        // List.class the elements would come back as maps instead of row DTOs.
        TypeReference<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
                resultType = new TypeReference<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>() {};

        // The full URL is the configured base, then "/blz/core_platform_services", then
        // "/api/v3/query/get_wip_clear_rem_def_ctx". The request DTO is serialized by Play's Json
        // helper, not by this class's mapper.
        return wsClient.url(serviceUrl() + GET_WIP_CLEAR_REM_DEF_CTX)
                .post(Json.toJson(requestDTO)).thenApply(response -> {
                    // Runs once the response arrives; if the body is not JSON or does not fit the
                    // envelope, the thrown exception completes the returned stage exceptionally
                    // rather than reaching the caller directly.
                    QueryResponseDTO<JsonNode> responseDTO = mapper.convertValue(response.asJson(), responseType);
                    // Second pass: a result array holding two objects becomes a list of two row
                    // DTOs.
                    return mapper.convertValue(responseDTO.getResult(), resultType);
                });

    }

    @Override
    public CompletionStage<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
    getWipUndoRemDefCtx(WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest requestDTO){

        TypeReference<QueryResponseDTO<JsonNode>> responseType =
                new TypeReference<QueryResponseDTO<JsonNode>>() {};

        TypeReference<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
                resultType = new TypeReference<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>() {};

        return wsClient.url(serviceUrl() + GET_WIP_UNDO_REM_DEF_CTX)
                .post(Json.toJson(requestDTO)).thenApply(response -> {
                    QueryResponseDTO<JsonNode> responseDTO = mapper.convertValue(response.asJson(), responseType);
                    return mapper.convertValue(responseDTO.getResult(), resultType);
                });

    }

    /**
     * Same two-pass flow as the lookups above, posting to the running-days endpoint and typing
     * rows as RunningDaysResponse.
     */
    @Override
    public CompletionStage<List<RunningDaysResponseDTOs.RunningDaysResponse>>
    getRunningDays(RunningDaysRequestDTOs.RunningDaysRequest requestDTO){

        TypeReference<QueryResponseDTO<JsonNode>> responseType =
                new TypeReference<QueryResponseDTO<JsonNode>>() {};

        TypeReference<List<RunningDaysResponseDTOs.RunningDaysResponse>>
                resultType = new TypeReference<List<RunningDaysResponseDTOs.RunningDaysResponse>>() {};

        return wsClient.url(serviceUrl() + GET_RUNNING_DAYS)
                .post(Json.toJson(requestDTO)).thenApply(response -> {
                    QueryResponseDTO<JsonNode> responseDTO = mapper.convertValue(response.asJson(), responseType);
                    return mapper.convertValue(responseDTO.getResult(), resultType);
                });

    }

    @Override
    public CompletionStage<List<StyleRunningDayResponseDTOs.StyleRunningDayResponse>> getStyleRunningDay(StyleRunningDayRequestDTOs.StyleRunningDayRequest requestDTO) {

        // Builds QueryResponseDTO2<StyleRunningDayResponse> as a runtime type, so the envelope's
        // result decodes straight into typed rows in one conversion instead of two.
        JavaType classType = mapper.getTypeFactory().constructParametricType(QueryResponseDTO2.class, StyleRunningDayResponseDTOs.StyleRunningDayResponse.class);

        return wsClient.url(serviceUrl() + GET_STYLE_RUNNING_DAY)
                .post(Json.toJson(requestDTO)).thenApply(response -> {
                    // A reply that does not fit QueryResponseDTO2 makes convertValue throw, which
                    // completes the stage exceptionally.
                    QueryResponseDTO2<StyleRunningDayResponseDTOs.StyleRunningDayResponse> responseDTO =
                                                            mapper.convertValue(response.asJson(), classType);
                    logger.error(responseDTO.getResult().size()+"");
                    List<StyleRunningDayResponseDTOs.StyleRunningDayResponse> list = responseDTO.getResult();
                    // A serialization failure for one item is caught inside the loop, so the
                    // remaining items are still processed and the stage still completes with the
                    // list.
                    list.forEach(item -> {
                        try {
                            logger.error(mapper.writeValueAsString(item));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                    });
                    return list;
                });

    }

    /**
     * Shared base for every endpoint constant in this class, from configuration key
     * "n-data-integrations-service-url" like the other clients.
     */
    private String serviceUrl() {
        // Configuration is read on every call rather than stored at construction, so the base is
        // looked up once per request.
        return Configurations.getString("n-data-integrations-service-url")
                + "/blz/core_platform_services";
    }
}
