/*
 * Adapts a layer relationship from the map service to the geodatabase Relationship type: each
 * getter forwards to the wrapped LayerRelationship, and the two enums are converted by constant
 * name.
 */
package unnamed;

import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;
import com.esri.core.map.LayerRelationship;

/**
 * A relationship of a feature or map service layer, as the map lists it for the layer. It has no
 * local table: getRelatedTable() gives null.
 */
public class LayerServiceRelationship extends Relationship {

    /**
     * This field is never reassigned, and every getter except getRelatedTable reads it.
     */
    private final LayerRelationship mRelationship;

    public LayerServiceRelationship(LayerRelationship relationship) {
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
        // Converting by name() means a constant with no same-named match in
        // Relationship.Cardinality makes valueOf throw IllegalArgumentException; a null source
        // gives null instead.
        return mRelationship.getCardinality() == null ? null
                : Cardinality.valueOf(mRelationship.getCardinality().name());
    }

    @Override
    public Role getRole() {
        // Uses the same by-name conversion and null rule as getCardinality.
        return mRelationship.getRole() == null ? null : Role.valueOf(mRelationship.getRole().name());
    }

    @Override
    public boolean isComposite() {
        return mRelationship.isComposite();
    }

    @Override
    public GeodatabaseFeatureTable getRelatedTable() {
        return null;
    }

    @Override
    public int getRelatedTableId() {
        return mRelationship.getRelatedTableId();
    }
}
