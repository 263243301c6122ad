/*
 * Says whether a factory's order config is editable; the Boolean may be null.
 */
package draberen.dtos.order;

public class OrderConfigDTOs {

    public static class OrderConfigEditableResponseDTO {
        public String factoryId;
        public Boolean editable;
    }
}
