package cz.obderen.noise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoiseOctavesTest {

    /**
     * Octaves are weighted 1, p, p^2 and divided by that sum. With p = 1/4 the frequencies 4 and
     * 16 are exact, and one octave alone is the plain noise.
     */
    @Test
    public void octavesAreAveragedByTheirAmplitudes() {
        double p = 0.25, x = 3.3, y = -1.7, sum = 1 + p + p * p;
        double n1 = NoiseGen3.noise1D(x, 1, p, 1) + p * NoiseGen3.noise1D(x * 4, 1, p, 1)
                + p * p * NoiseGen3.noise1D(x * 16, 1, p, 1);
        assertEquals(n1 / sum, NoiseGen3.noise1D(x, 3, p, 1), 1e-12);
        double n2 = NoiseGen3.noise2D(x, y, 1, p, 1) + p * NoiseGen3.noise2D((x + 100) * 4, (y + 100) * 4, 1, p, 1)
                + p * p * NoiseGen3.noise2D((x + 200) * 16, (y + 200) * 16, 1, p, 1);
        assertEquals(n2 / sum, NoiseGen3.noise2D(x, y, 3, p, 1), 1e-12);
    }
}
