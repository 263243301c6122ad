package draberen.dtos.plan;

/**
 * A plan name used as a map key; Jackson builds it from the key's text.
 */
public class PlanNameVariant {

    private final String planName;

    public PlanNameVariant(String planName) {
        this.planName = planName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlanNameVariant && planName.equals(((PlanNameVariant) o).planName);
    }

    @Override
    public int hashCode() {
        return planName.hashCode();
    }

    @Override
    public String toString() {
        return planName;
    }
}
