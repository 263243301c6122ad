/*
 * Declares the lookup of running factories; Guice injects FactoryRestServiceImpl for it, and the
 * stage completes with a single response object rather than a list.
 */
package draberen.client.factory;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import draberen.dtos.query_request.RunningFactoriesRequestDTOs;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs;

@ImplementedBy(FactoryRestServiceImpl.class)
public interface FactoryRestService {

    public CompletionStage<RunningFactoriesResponseDTOs.RunningFactoriesResponse>
    getRunningFactories(RunningFactoriesRequestDTOs.RunningFactoriesRequest factoriesRequest);
}
