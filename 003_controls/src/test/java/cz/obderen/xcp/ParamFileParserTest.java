/*
 * Checks ParamFileParser against files written into a temporary folder. One file uses every kind,
 * and each control's value is read back through the panel. Malformed files must fail with an
 * IOException whose message starts with the file path and line number.
 */
package cz.obderen.xcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.obderen.math.Complex;
import cz.obderen.xcp.controls.ControlPanel;
import cz.obderen.xcp.controls.PanelListControl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParamFileParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent folders such as "stages" first, so a list line finds its folder
     * beside the parameter file.
     */
    File write(String name, String... lines) throws IOException {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    @Test
    public void everyKindReadsBack() throws Exception {
        write("stages/gain.par", "check mute true");
        // The indented lines check that the parser trims each line. The nested panels push and pop
        // two containers, and lines without a label get a null one.
        File file = write("all.par",
                "# comment", "",
                "slider order 1 10 4 Filter order",
                "sliderfield cutoff 0 1 0.25 100",
                "combo shape lowpass,highpass,bandpass",
                "check invert false",
                "panel Julia set",
                "  complex c -0.4 0.6 Constant",
                "  panel inner",
                "    text iters 1 1000 100 Iterations",
                "    text eps 0 1 0.5",
                "  end",
                "end",
                "list stages Stages");
        ControlPanel panel = new ControlPanel();
        new ParamFileParser(file.getPath()).fill(panel);
        // The slider's value comes back as a Long and the combo's as the chosen index. "iters" is
        // an Integer because all three of its numbers are whole, while "eps" becomes a Double
        // because 0.5 is not.
        assertEquals(4L, panel.getControl("order").getValue());
        assertEquals(0.25, (Double) panel.getControl("cutoff").getValue(), 1e-6);
        assertEquals(0, panel.getControl("shape").getValue());
        panel.getControl("shape").setValue(2);
        assertEquals(2, panel.getControl("shape").getValue());
        assertEquals(false, panel.getControl("invert").getValue());
        Complex c = (Complex) panel.getControl("c").getValue();
        assertEquals(-0.4, c.re, 0);
        assertEquals(0.6, c.im, 0);
        assertEquals(100, panel.getControl("iters").getValue());
        panel.getControl("iters").setValue(7);
        assertEquals(7, panel.getControl("iters").getValue());
        assertEquals(0.5, panel.getControl("eps").getValue());
        PanelListControl list = (PanelListControl) panel.getControl("");
        assertEquals(Arrays.asList(), list.getValue());
    }

    @Test
    public void badLineNamesFileAndLine() throws Exception {
        for (String bad : new String[] {"slider order 1 ten 4", "check x maybe", "dial x 1", "slider x 1",
                "end", "list nowhere"}) {
            File file = write("bad.par", "check ok true", "", bad);
            try {
                new ParamFileParser(file.getPath()).fill(new ControlPanel());
                fail(bad);
            } catch (IOException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(file.getPath() + ", line 3: "));
            }
        }
        File open = write("open.par", "panel p", "check ok true");
        try {
            new ParamFileParser(open.getPath()).fill(new ControlPanel());
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("panel without end"));
        }
    }
}
