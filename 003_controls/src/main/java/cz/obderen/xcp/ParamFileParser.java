package cz.obderen.xcp;

import cz.obderen.xcp.controls.CheckBoxControl;
import cz.obderen.xcp.controls.ComboBoxControl;
import cz.obderen.xcp.controls.ComplexInputControl;
import cz.obderen.xcp.controls.Control;
import cz.obderen.xcp.controls.ControlContainer;
import cz.obderen.xcp.controls.ControlPanel;
import cz.obderen.xcp.controls.PanelListControl;
import cz.obderen.xcp.controls.SliderControl;
import cz.obderen.xcp.controls.SliderFieldControl;
import cz.obderen.xcp.controls.TextFieldControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

/**
 * Reads a parameter file and adds the controls it describes to a ControlPanel. One control a
 * line: the kind, the variable name, the constructor's values, then the rest of the line as the
 * label (none gives null, and the control shows its variable name). Blank lines and lines
 * starting with # are skipped.
 * <pre>
 * slider      order   1 10 4         Filter order      (min max value)
 * sliderfield cutoff  0 1 0.25 100   Cutoff            (min max value steps)
 * combo       shape   lowpass,highpass                 (choices)
 * check       invert  false                            (selected)
 * complex     c       -0.4 0.6       Constant          (re im)
 * text        iters   1 1000 100     Iterations        (min max value; whole numbers or not)
 * list        stages                 Stages            (parameter files in the folder "stages")
 * panel Julia set                                      (controls up to "end" go in a panel)
 * end
 * </pre>
 * A list's folder is the name of a folder beside the parameter file, or an absolute path.
 */
public class ParamFileParser
{
    private File file;

    public ParamFileParser(String path)
    {
        file = new File(path);
    }

    /**
     * Fails with an IOException naming the file and the line it cannot read.
     */
    public void fill(ControlPanel panel) throws Exception
    {
        LinkedList<ControlContainer> containers = new LinkedList<ControlContainer>();
        containers.push(panel);
        int number = 0;
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                try
                {
                    parseLine(line, containers);
                }
                catch (Exception ex)
                {
                    throw new IOException(file.getPath() + ", line " + number + ": " + ex.getMessage(), ex);
                }
            }
        }
        if (containers.size() > 1)
            throw new IOException(file.getPath() + ", line " + number + ": panel without end");
    }

    private void parseLine(String line, LinkedList<ControlContainer> containers) throws Exception
    {
        String kind = line.split("\\s+", 2)[0];
        ControlContainer container = containers.peek();
        if (kind.equals("panel"))
        {
            String[] t = line.split("\\s+", 2);
            containers.push(container.addPanel(t.length > 1 ? t[1] : ""));
            return;
        }
        if (kind.equals("end"))
        {
            if (containers.size() == 1)
                throw new IllegalArgumentException("end without panel");
            containers.pop();
            return;
        }
        if (kind.equals("list"))
        {
            String[] t = split(line, 1);
            File folder = new File(t[1]);
            if (!folder.isAbsolute())
                folder = new File(file.getAbsoluteFile().getParentFile(), t[1]);
            if (!folder.isDirectory())
                throw new IllegalArgumentException("no folder " + folder);
            PanelListControl list = new PanelListControl(folder.getPath());
            list.setLabel(t[2] == null ? t[1] : t[2]);
            container.addControl(list);
            return;
        }
        Control control;
        String[] t;
        if (kind.equals("slider"))
        {
            t = split(line, 4);
            control = new SliderControl(Integer.parseInt(t[2]), Integer.parseInt(t[3]),
                    Integer.parseInt(t[4]), t[1], t[5]);
        }
        else if (kind.equals("sliderfield"))
        {
            t = split(line, 5);
            control = new SliderFieldControl(Double.parseDouble(t[2]), Double.parseDouble(t[3]),
                    Double.parseDouble(t[4]), Integer.parseInt(t[5]), t[1], t[6]);
        }
        else if (kind.equals("combo"))
        {
            t = split(line, 2);
            control = new ComboBoxControl(t[2].split(","), t[1], t[3]);
        }
        else if (kind.equals("check"))
        {
            t = split(line, 2);
            if (!t[2].equals("true") && !t[2].equals("false"))
                throw new IllegalArgumentException("not true or false: " + t[2]);
            control = new CheckBoxControl(t[1], t[3], Boolean.parseBoolean(t[2]));
        }
        else if (kind.equals("complex"))
        {
            t = split(line, 3);
            control = new ComplexInputControl(Double.parseDouble(t[2]), Double.parseDouble(t[3]),
                    t[1], t[4]);
        }
        else if (kind.equals("text"))
        {
            t = split(line, 4);
            if (t[2].matches("-?\\d+") && t[3].matches("-?\\d+") && t[4].matches("-?\\d+"))
                control = new TextFieldControl<Integer>(Integer.valueOf(t[2]), Integer.valueOf(t[3]),
                        Integer.valueOf(t[4]), t[1], t[5]);
            else
                control = new TextFieldControl<Double>(Double.valueOf(t[2]), Double.valueOf(t[3]),
                        Double.valueOf(t[4]), t[1], t[5]);
        }
        else
            throw new IllegalArgumentException("unknown kind " + kind);
        container.addControl(control);
    }

    /**
     * Splits a line into the kind and the given number of words, plus the rest of the line (the
     * label) or null as the last element.
     */
    private static String[] split(String line, int words)
    {
        String[] parts = line.split("\\s+", words + 2);
        if (parts.length < words + 1)
            throw new IllegalArgumentException("expected " + words + " words after " + parts[0]);
        String[] t = new String[words + 2];
        System.arraycopy(parts, 0, t, 0, parts.length);
        return t;
    }
}
