/*
 * Holds a count of defects for a style on one line of a factory.
 */
package draberen.dtos.query_response;

public class WIPRemDefCtxResponseDTOs {

    public static class WIPRemDefCtxResponse {
        public String factoryId;
        public String lineId;
        public String style;
        public Integer defects;
    }
}
