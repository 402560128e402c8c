/*
 * Wraps another Relationship and forwards each overridden getter to it, so a geodatabase table's
 * relationship can be used where this subtype is expected. Its values are the wrapped
 * relationship's values. Methods that are not overridden here fall back to the superclass's own
 * behaviour and are not forwarded.
 */
package unnamed;

import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;

/**
 * A relationship of a local geodatabase table, as the map lists it for a feature layer.
 */
public class GeodatabaseRelationship extends Relationship {

    /**
     * Must be non-null, because every getter dereferences it without a check.
     */
    private final Relationship mRelationship;

    public GeodatabaseRelationship(Relationship relationship) {
        mRelationship = relationship;
    }

    @Override
    public int getId() {
        return mRelationship.getId();
    }

    @Override
    public String getName() {
        return mRelationship.getName();
    }

    @Override
    public String getKeyField() {
        return mRelationship.getKeyField();
    }

    @Override
    public Cardinality getCardinality() {
        return mRelationship.getCardinality();
    }

    @Override
    public Role getRole() {
        return mRelationship.getRole();
    }

    @Override
    public boolean isComposite() {
        return mRelationship.isComposite();
    }

    @Override
    public GeodatabaseFeatureTable getRelatedTable() {
        return mRelationship.getRelatedTable();
    }

    @Override
    public int getRelatedTableId() {
        return mRelationship.getRelatedTableId();
    }
}
