/*
 * Declares the fetch of configuration metadata for one app configuration id; Guice injects
 * MetaDataServiceImpl, and the stage completes with the decoded output DTO.
 */
package draberen.client.meta_data;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import draberen.dtos.meta_data.OiAppMetaDataDTOs;

@ImplementedBy(MetaDataServiceImpl.class)
public interface MetaDataService {

    public CompletionStage<OiAppMetaDataDTOs.OiAppMetaDataOutputDTO> getOiAppConfigMetaData(
                                                                                String oiAppConfigId);
}
