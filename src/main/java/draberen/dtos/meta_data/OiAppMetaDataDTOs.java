/*
 * An app config record holding an id, a name, and metadata kept as an untyped JSON tree.
 */
package draberen.dtos.meta_data;

import com.fasterxml.jackson.databind.JsonNode;

public class OiAppMetaDataDTOs {

    public static class OiAppMetaDataOutputDTO {
        public String id;
        public String name;
        public JsonNode metaData;
    }
}
