/*
 * Holds a plan's name with the list of its field names.
 */
package draberen.dtos.plan;

import java.util.List;

public class PlanTemplate {
    public String planName;
    public List<String> fields;
}
