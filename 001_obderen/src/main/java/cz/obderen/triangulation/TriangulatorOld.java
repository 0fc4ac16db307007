/*
 * Turns a 3D membership test into triangles of its boundary. The function is sampled on an xSize
 * by ySize by zSize grid mapped to coordinates from -0.5 to just under 0.5, and two neighbouring y
 * slices are kept at a time. Each column of cells between the vertical sample lines v0 (x,y), v1
 * (x+1,y), v2 (x,y+1) and v3 (x+1,y+1) is walked upwards in z, tracking for each line its current
 * run of samples equal to lookFor. When all four lines enter a run the cell is capped with two
 * triangles, and when one line's run ends early the connectVert methods fill the vertical gap with
 * fans. lookFor flips after each cap or early end, and triangles found while it is false go out
 * with their first two vertices swapped, which reverses their winding.
 */
package cz.obderen.triangulation;

import cz.obderen.math.Membership3D;

import java.util.ArrayList;

/**
 * Triangulator that processes the space as corridors along the z axis.
 * The vertices are navigated on filling using process variables.
 * The order of processing is p0 = v0, p1 = v1, p2 = v2, p3 = v3.
 */
public class TriangulatorOld
{
    private Membership3D function;
    /**
     * Sample counts per axis; grid index i maps to i / size - 0.5, so with size 10 index 3 becomes
     * -0.2.
     */
    private int xSize;
    private int ySize;
    private int zSize;

    private ArrayList<TriangleListener> listeners;

    /**
     * Sample value the lines are searching for: true while waiting to enter the solid, false while
     * waiting to leave it.
     */
    private boolean lookFor;

    /**
     * Slice at the corridor's own y, indexed [x][z]; lines v0 and v1 read it.
     */
    private boolean[][] arr1;
    /**
     * Slice at y + 1, read by lines v2 and v3.
     */
    private boolean[][] arr2;

    /**
     * First z of each line's current run; for a run found while lookFor is false it is p - 1, the
     * last inside sample before the exit.
     */
    private int v0fz;
    private int v1fz;
    private int v2fz;
    private int v3fz;
    /**
     * Last z of each run, always taken on the inside sample: p while looking for inside, p - 1
     * while looking for outside.
     */
    private int v0lz;
    private int v1lz;
    private int v2lz;
    private int v3lz;
    /**
     * Run lengths, 0 when a line has no run yet; the connectors lower them as they use up a run.
     */
    private int v0c;
    private int v1c;
    private int v2c;
    private int v3c;
    /**
     * Next z to read on each line; all start at 0 and advance together, one step per pass.
     */
    private int p0;
    private int p1;
    private int p2;
    private int p3;

    /**
     * 0 before any cell triangle, then one bit for each triangle made: 1 and 4 on the v1-v2
     * diagonal, 2 and 8 on the v0-v3 diagonal. A cell is never split along both diagonals, nor a
     * triangle made twice, until type is reset to 0.
     */
    private int type;

    private int in;

    private boolean v0in;
    private boolean v1in;
    private boolean v2in;
    private boolean v3in;

    //not used:
    private boolean v0sch;
    private boolean v1sch;
    private boolean v2sch;
    private boolean v3sch;

    /**
     * Set for lines that had no run when lookFor flipped: such a line still sits on samples equal
     * to the new lookFor, and these must not count until it has seen the opposite value.
     */
    private boolean v0ignore;
    private boolean v1ignore;
    private boolean v2ignore;
    private boolean v3ignore;

    public TriangulatorOld(Membership3D f, int xSize, int ySize, int zSize)
    {
        this(f, null, xSize, ySize, zSize);
    }

    /**
     * tl may be null, in which case no listener is registered yet.
     */
    public TriangulatorOld(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize)
    {
        this.function = f;
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;

        this.listeners = new ArrayList<TriangleListener>();
        if (tl != null) this.listeners.add(tl);
    }

    public void addTriangleListener(TriangleListener l)
    {
        listeners.add(l);
    }

    public void removeTriangleListener(TriangleListener l)
    {
        listeners.remove(l);
    }

    /**
     * Hands the triangle to every registered listener in the order they were added.
     */
    protected void fireTriangleFound(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3)
    {
        for (final TriangleListener l : listeners)
        {
            l.triangleFound(x1, y1, z1, x2, y2, z2, x3, y3, z3);
        }
    }

    public static void triangulate(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize)
    {
        TriangulatorOld t = new TriangulatorOld(f, tl, xSize, ySize, zSize);
        t.triangulate();
    }

    /**
     * Evaluates the function at every (x, z) of slice y, xSize * zSize calls in all.
     */
    private void fillArray(boolean[][] array, int y)
    {
        for (int x = 0; x < xSize; x++)
        {
            for (int z = 0; z < zSize; z++)
            {
                array[x][z] = function.contains((double)x / xSize - 0.5D, (double)y / ySize - 0.5D, (double)z / zSize - 0.5D);
            }
        }
    }

    /**
     * Converts grid indices to the same normalised coordinates as fillArray; while lookFor is
     * false the first two vertices are swapped so exit surfaces face the other way.
     */
    private void fireTriangleFound(int x1, int y1, int z1, int x2, int y2, int z2, int x3, int y3, int z3)
    {
        double xs = xSize;
        double ys = ySize;
        double zs = zSize;
        if (lookFor) fireTriangleFound(
                x1 / xs - 0.5d, y1 / ys - 0.5d, z1 / zs - 0.5d,
                x2 / xs - 0.5d, y2 / ys - 0.5d, z2 / zs - 0.5d,
                x3 / xs - 0.5d, y3 / ys - 0.5d, z3 / zs - 0.5d);
        else fireTriangleFound(
                x2 / xs - 0.5d, y2 / ys - 0.5d, z2 / zs - 0.5d,
                x1 / xs - 0.5d, y1 / ys - 0.5d, z1 / zs - 0.5d,
                x3 / xs - 0.5d, y3 / ys - 0.5d, z3 / zs - 0.5d);
    }

    /**
     * Slides a two-slice window along y, so each slice is sampled once and corridors run for y
     * from 0 to ySize - 2.
     */
    public void triangulate()
    {
        arr1 = new boolean[xSize][zSize];
        arr2 = new boolean[xSize][zSize];

        // Slice 0 goes into arr2 so that the first swap moves it into arr1.
        fillArray(arr2, 0);
        for (int y = 1; y < ySize; y++)
        {
            // Swapping reuses the y - 2 array for the new slice instead of allocating one per y.
            boolean[][] temp = arr2;
            arr2 = arr1;
            arr1 = temp;
            fillArray(arr2, y);
            // x stops at xSize - 2 because each corridor also reads column x + 1.
            for (int x = 0; x < xSize - 1; x++)
            {
                processCorridor(x, y - 1);
            }
        }
    }

    /**
     * Walks one corridor from z 0 upwards, resetting all walk state first so nothing carries over
     * from the previous corridor.
     */
    private void processCorridor(int x, int y)
    {
        type = 0;
        lookFor = true;
        p0 = 0; p1 = 0; p2 = 0; p3 = 0;
        v3in = false; v2in = false; v1in = false; v0in = false;
        v0fz = 0; v1fz = 0; v2fz = 0; v3fz = 0;
        v0lz = 0; v1lz = 0; v2lz = 0; v3lz = 0;
        v0c = 0; v1c = 0; v2c = 0; v3c = 0;
        v3ignore = false; v2ignore = false; v1ignore = false; v0ignore = false;

        int i = 0;
        // Every pointer advances on each pass, so the loop makes exactly zSize passes, one per z
        // level.
        while (p0 < zSize || p1 < zSize || p2 < zSize || p3 < zSize) // V0, V1, V2, V3
        {
            // Order matters: a run end inside one process call clears other counts and flips
            // lookFor, and the lines read later in the same pass already compare against the new
            // value.
            if (p0 < zSize) processV0(x, y);
            if (p1 < zSize) processV1(x, y);
            if (p2 < zSize) processV2(x, y);
            if (p3 < zSize) processV3(x, y);

            // Cap when v1 and v2 both have runs and the cell has not been split along v0-v3: the
            // two triangles on the v1-v2 diagonal use each line's first z and are each made once.
            if (v1c > 0 && v2c > 0 && (type & 10) == 0)
            {
                if (v0c > 0 && (type & 1) == 0)
                {
                    fireTriangleFound(x + 1, y, v1fz, x, y, v0fz, x, y + 1, v2fz);
                    type |= 1;
                }
                if (v3c > 0 && (type & 4) == 0)
                {
                    fireTriangleFound(x + 1, y, v1fz, x, y + 1, v2fz, x + 1, y + 1, v3fz);
                    type |= 4;
                }
            }
            else if (v0c > 0 && v3c > 0 && (type & 5) == 0)
            {
                if (v1c > 0 && (type & 2) == 0)
                {
                    fireTriangleFound(x + 1, y, v1fz, x, y, v0fz, x + 1, y + 1, v3fz);
                    type |= 2;
                }
                if (v2c > 0 && (type & 8) == 0)
                {
                    fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x, y + 1, v2fz);
                    type |= 8;
                }
            }

            // All four lines entered, so the cap is complete. Example with zSize 4 and every line
            // outside at z 0, 1 and inside at z 2, 3: the pass at z 2 gives each line a run of 1,
            // the test above emits two triangles at z 2 setting bits 1 and 4, and this block
            // clears the counts and flips lookFor to search for the exit.
            if (v0c > 0 && v1c > 0 && v2c > 0 && v3c > 0)
            {
                v3c = 0; v2c = 0; v1c = 0; v0c = 0;
                lookFor = !lookFor;
                type = 0;
            }

            if (i++ > zSize * 4) break;
        }
    }

    /**
     * Marks lines without a run; called after the ending line's count is set to 1 and before the
     * others are zeroed, or every other line would be ignored.
     */
    private void setIgnores()
    {
        v0ignore = v0c == 0;
        v1ignore = v1c == 0;
        v2ignore = v2c == 0;
        v3ignore = v3c == 0;
    }

    private int getFoundCount()
    {
        return (v0c > 0 ? 1 : 0) + (v1c > 0 ? 1 : 0) + (v2c > 0 ? 1 : 0) + (v3c > 0 ? 1 : 0);
    }

    /**
     * Tries the connectors in turn and stops at the first whose lines have runs; connectVertV1V2
     * returns true whenever v1 and v2 both have runs, even if it emits nothing.
     */
    private void connectVerticals(int x, int y)
    {
        if (!connectVertV1V2(x, y))
            if (!connectVertV0V3(x, y))
                if (!connectVertV0(x, y))
                    connectVertV3(x, y);
    }

    /**
     * Reads line v0 at (x, y) from arr1 and either extends its run or, when the run ends before
     * all four lines found one, stitches it to its neighbours and restarts the search.
     */
    private void processV0(int x, int y)
    {
        v0in = arr1[x][p0];
        if (v0in == lookFor && !v0ignore)
        {
            v0c++;
            v0lz = lookFor ? p0 : p0 - 1;
            if (v0c == 1) v0fz = v0lz;
        }
        else
        {
            // An ignored line becomes active once it reads the opposite value, that is, once it
            // has actually crossed the surface.
            if (v0in != lookFor && v0ignore) v0ignore = false;
            if (v0c > 0 && (v1c == 0 || v2c == 0 || v3c == 0))
            {
                // Raising the count makes the connectors' count > 1 test hold for this line even
                // when its run held a single sample.
                v0c++;
                connectVerticals(x, y);
                // The current sample, which differs from the old lookFor, begins a run for the
                // flipped search.
                v0c = 1; v0fz = p0;
                setIgnores();
                v3c = 0; v2c = 0; v1c = 0;
                lookFor = !lookFor;
                type = 0;
            }
        }
        p0++;
    }

    /**
     * Same as processV0 for line v1 at (x + 1, y) in arr1.
     */
    private void processV1(int x, int y)
    {
        v1in = arr1[x + 1][p1];
        if (v1in == lookFor && !v1ignore)
        {
            v1c++;
            v1lz = lookFor ? p1 : p1 - 1;
            if (v1c == 1) v1fz = v1lz;
        }
        else
        {
            if (v1in != lookFor && v1ignore) v1ignore = false;
            if (v1c > 0 && (v0c == 0 || v2c == 0 || v3c == 0))
            {
                v1c++;
                connectVerticals(x, y);
                v1c = 1; v1fz = p1;
                setIgnores();
                v3c = 0; v2c = 0; v0c = 0;
                lookFor = !lookFor;
                type = 0;
            }
        }
        p1++;
    }

    /**
     * Same as processV0 for line v2 at (x, y + 1) in arr2.
     */
    private void processV2(int x, int y)
    {
        v2in = arr2[x][p2];
        if (v2in == lookFor && !v2ignore)
        {
            v2c++;
            v2lz = lookFor ? p2 : p2 - 1;
            if (v2c == 1) v2fz = v2lz;
        }
        else
        {
            if (v2in != lookFor && v2ignore) v2ignore = false;
            if (v2c > 0 && (v1c == 0 || v0c == 0 || v3c == 0))
            {
                v2c++;
                connectVerticals(x, y);
                v2c = 1; v2fz = p2;
                setIgnores();
                v3c = 0; v1c = 0; v0c = 0;
                lookFor = !lookFor;
                type = 0;
            }
        }
        p2++;
    }

    /**
     * Same as processV0 for line v3 at (x + 1, y + 1) in arr2.
     */
    private void processV3(int x, int y)
    {
        v3in = arr2[x + 1][p3];
        if (v3in == lookFor && !v3ignore)
        {
            v3c++;
            v3lz = lookFor ? p3 : p3 - 1;
            if (v3c == 1) v3fz = v3lz;
        }
        else
        {
            if (v3in != lookFor && v3ignore) v3ignore = false;
            if (v3c > 0 && (v1c == 0 || v2c == 0 || v0c == 0))
            {
                v3c++;
                connectVerticals(x, y);
                v3c = 1; v3fz = p3;
                setIgnores();
                v2c = 0; v1c = 0; v0c = 0;
                lookFor = !lookFor;
                type = 0;
            }
        }
        p3++;
    }

    /**
     * Fans the vertical runs of v1 and v2 together, with v0 or v3 deciding which side they face
     * and so the vertex order.
     */
    private boolean connectVertV1V2(int x, int y)
    {
        if (v1c > 0 && v2c > 0)
        {
            if (v0c > 0 && v3c == 0)
            {
                if (v2c > 1)
                {
                    fireTriangleFound(x, y + 1, v2fz, x, y + 1, v2lz, x + 1, y, v1fz);
                    // Collapsing v2's run to its last z lets the next triangle start from there,
                    // so the two triangles share an edge.
                    v2fz = v2lz;
                    v2c--;
                }
                if (v1c > 1)
                {
                    fireTriangleFound(x, y + 1, v2fz, x + 1, y, v1lz, x + 1, y, v1fz);
                    v1fz = v1lz;
                    v1c--;
                }
            }
            else if (v3c > 0 && v0c == 0)
            {
                if (v2c > 1)
                {
                    fireTriangleFound(x, y + 1, v2lz, x, y + 1, v2fz, x + 1, y, v1fz);
                    v2fz = v2lz;
                    v2c--;
                }
                if (v1c > 1)
                {
                    fireTriangleFound(x + 1, y, v1lz, x, y + 1, v2fz, x + 1, y, v1fz);
                    v1fz = v1lz;
                    v1c--;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same fan for the v0-v3 pair, chosen by whether v1 or v2 holds the third run.
     */
    private boolean connectVertV0V3(int x, int y)
    {
        if (v0c > 0 && v3c > 0)
        {
            if (v1c > 0 && v2c == 0)
            {
                if (v0c > 1)
                {
                    fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x, y, v0lz);
                    v0fz = v0lz;
                    v0c--;
                }
                if (v3c > 1)
                {
                    fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x + 1, y + 1, v3lz);
                    v3fz = v3lz;
                    v3c--;
                }
            }
            if (v2c > 0 && v1c == 0)
            {
                if (v0c > 1)
                {
                    fireTriangleFound(x, y, v0fz, x + 1, y + 1, v3fz, x, y, v0lz);
                    v0fz = v0lz;
                    v0c--;
                }
                if (v3c > 1)
                {
                    fireTriangleFound(x, y, v0fz, x + 1, y + 1, v3fz, x + 1, y + 1, v3lz);
                    v3fz = v3lz;
                    v3c--;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fans v0's run with v1 or v2 when v0 and that line are the only runs.
     */
    private boolean connectVertV0(int x, int y)
    {
        if (v0c > 0)
        {
            if (v1c > 0 && v2c == 0 && v3c == 0)
            {
                if (v0c > 1)
                {
                    fireTriangleFound(x, y, v0fz, x, y, v0lz, x + 1, y, v1fz);
                    v0fz = v0lz;
                    v0c--;
                }
                if (v1c > 1)
                {
                    fireTriangleFound(x, y, v0fz, x + 1, y, v1lz, x + 1, y, v1fz);
                    v1fz = v1lz;
                    v1c--;
                }
            }
            else if (v2c > 0 && v1c == 0 && v3c == 0)
            {
                if (v0c > 1)
                {
                    fireTriangleFound(x, y, v0lz, x, y, v0fz, x, y + 1, v2fz);
                    v0fz = v0lz;
                    v0c--;
                }
                if (v2c > 1)
                {
                    fireTriangleFound(x, y + 1, v2lz, x, y, v0fz, x, y + 1, v2fz);
                    v2fz = v2lz;
                    v2c--;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fans v3's run with v1 or v2 when v3 and that line are the only runs.
     */
    private boolean connectVertV3(int x, int y)
    {
        if (v3c > 0)
        {
            if (v1c > 0 && v2c == 0 && v0c == 0)
            {
                if (v3c > 1)
                {
                    fireTriangleFound(x + 1, y + 1, v3lz, x + 1, y + 1, v3fz, x + 1, y, v1fz);
                    v3fz = v3lz;
                    v3c--;
                }
                if (v1c > 1)
                {
                    fireTriangleFound(x + 1, y, v1lz, x + 1, y + 1, v3fz, x + 1, y, v1fz);
                    v1fz = v1lz;
                    v1c--;
                }
            }
            else if (v2c > 0 && v1c == 0 && v0c == 0)
            {
                if (v3c > 1)
                {
                    fireTriangleFound(x + 1, y + 1, v3fz, x + 1, y + 1, v3lz, x, y + 1, v2fz);
                    v3fz = v3lz;
                    v3c--;
                }
                if (v2c > 1)
                {
                    fireTriangleFound(x + 1, y + 1, v3fz, x, y + 1, v2lz, x, y + 1, v2fz);
                    v2fz = v2lz;
                    v2c--;
                }
            }
            return true;
        }
        return false;
    }
}
