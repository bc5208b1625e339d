package drarelio.parent.model;

/**
 * One entry of the relationship spinner.
 */
public class RelationShip {
    private String relationship;

    public RelationShip(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationship() {
        return relationship;
    }
}
