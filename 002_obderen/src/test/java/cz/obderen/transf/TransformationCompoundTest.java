/*
 * Checks TransformationCompound: get returns the members by index in the order they were added,
 * and a compound written and read back through Java serialization maps points just as the original
 * does.
 */
package cz.obderen.transf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class TransformationCompoundTest {

    @Test
    public void getReturnsTheMember() {
        TransformationCompound compound = new TransformationCompound();
        ComplexSin sin = new ComplexSin();
        ComplexSin other = new ComplexSin();
        compound.add(sin, 1);
        compound.add(other, 2);
        // assertSame shows get hands back the member object itself.
        assertSame(other, compound.get(1));
        assertSame(sin, compound.get(0));
    }

    @Test
    public void serializedCompoundTransformsAlike() throws Exception {
        TransformationCompound compound = new TransformationCompound();
        compound.add(new ComplexSin(), 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the compound needs it and each member to be Serializable.
        new ObjectOutputStream(bytes).writeObject(compound);
        TransformationCompound read = (TransformationCompound) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Point2D p = new Point2D.Double(0.5, 0.25);
        // Point2D.Double equals compares the coordinates exactly, so the read compound must give
        // the identical doubles.
        assertEquals(compound.transform(p, new Point2D.Double()), read.transform(p, new Point2D.Double()));
    }
}
