package cz.obderen.transf;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TransformationCompoundTest {

    @Test
    public void getReturnsTheMember() {
        TransformationCompound compound = new TransformationCompound();
        ComplexSin sin = new ComplexSin();
        ComplexSin other = new ComplexSin();
        compound.add(sin, 1);
        compound.add(other, 2);
        assertSame(other, compound.get(1));
        assertSame(sin, compound.get(0));
    }
}
