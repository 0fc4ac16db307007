/*
 * A polygon whose vertices define the target of a mapping from the base polygon, or its source
 * when inverse is set. The mapping is built through Transformations.create on the first call to
 * getTransformation and cached.
 */
package cz.obderen.transf;

import cz.obderen.geom.Polygon;

public class TransformationPolygon extends Polygon {

    private Polygon base;
    private String name;
    private boolean inverse = false;

    private Transformation linearTransf;
    private TransformationCompound variations = new TransformationCompound();

    public TransformationPolygon(Polygon base, String name) {
        this(base, name, false);
    }

    public TransformationPolygon(Polygon base, String name, boolean inverse) {
        this.base = base;
        this.name = name;
        this.inverse = inverse;
    }

    public Polygon getBase() {
        return base;
    }

    public void setBase(Polygon base) {
        this.base = base;
    }

    public TransformationCompound getVariations() {
        return variations;
    }

    public void setVariations(TransformationCompound variations) {
        this.variations = variations;
    }

    public Transformation createTransformation() {
        return Transformations.create(base, this);
    }

    public Transformation createInverseTransformation() {
        return Transformations.create(this, base);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * setBase and vertex edits do not refresh the cache; call updateTransformation afterwards.
     */
    public Transformation getTransformation() {
        if (linearTransf == null) {
            updateTransformation();
        }

        return linearTransf;
    }

    /**
     * With inverse set the mapping runs from this polygon to base, otherwise from base to this.
     */
    public void updateTransformation() {
        if (inverse) {
            linearTransf = createInverseTransformation();
        } else {
            linearTransf = createTransformation();
        }
    }
}
