/*
 * Names one factory and one line to narrow the records asked for.
 */
package draberen.dtos.query_request;

public class WIPRemDefCtxRequestDTOs {

    public static class WIPRemDefCtxRequest {
        public String factoryId;
        public String lineId;
    }
}
