package draberen.dtos.query_response;

import java.util.List;

/**
 * Envelope of a query answer whose result is a list of typed records.
 */
public class QueryResponseDTO2<T> {

    private List<T> result;

    /**
     * This is null, not empty, when the answer has no result field.
     */
    public List<T> getResult() {
        return result;
    }
}
