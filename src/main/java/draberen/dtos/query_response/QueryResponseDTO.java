package draberen.dtos.query_response;

/**
 * Envelope of a query answer: {"result": ...}.
 */
public class QueryResponseDTO<T> {

    private T result;

    /**
     * This is null when the answer has no result field.
     */
    public T getResult() {
        return result;
    }
}
