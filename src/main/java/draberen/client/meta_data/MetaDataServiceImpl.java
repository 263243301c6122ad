/*
 * Fetches app configuration metadata with an HTTP GET on a master-data path that ends in the given
 * id, then converts the JSON reply into the output DTO; Guice keeps one instance.
 */
package draberen.client.meta_data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.CompletionStage;

import draberen.dtos.meta_data.OiAppMetaDataDTOs;

import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class MetaDataServiceImpl implements MetaDataService{

    private final WSClient wsClient;
    private static final String V_1_MASTER_DATA_OI_APP_CONFIG = "/api/v1/masterData/oiAppConfig/";

    @Inject
    public MetaDataServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<OiAppMetaDataDTOs.OiAppMetaDataOutputDTO> getOiAppConfigMetaData(String oiAppConfigId){

        // The id becomes the last path segment, so id "42" gives base +
        // "/api/v1/masterData/oiAppConfig/42". thenApplyAsync runs the conversion on the stage's
        // default async executor rather than on the thread that completed the response.
        return wsClient.url(serviceUrl() + V_1_MASTER_DATA_OI_APP_CONFIG + oiAppConfigId)
                        .get()
                        .thenApplyAsync(response -> new ObjectMapper()
                                            .convertValue(response.asJson(),
                                                    OiAppMetaDataDTOs.OiAppMetaDataOutputDTO.class));
    }

    private String serviceUrl(){
        return Configurations.getString("n-data-integrations-service-url")
                + "/blz/core_platform_services";
    }
}
