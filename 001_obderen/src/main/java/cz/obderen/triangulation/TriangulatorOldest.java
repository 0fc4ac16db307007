/*
 * Samples a 3D membership test on an xSize by ySize by zSize grid mapped to coordinates from -0.5
 * to just under 0.5 and reports triangles of its boundary to registered listeners. triangulate
 * keeps two neighbouring y slices and hands each column of cells, bounded by vertical sample lines
 * v0 (x,y), v1 (x+1,y), v2 (x,y+1) and v3 (x+1,y+1), to processCorridor, which holds all walk
 * state in local variables. Walking up z, each line records where its run of samples equal to
 * lookFor began. Once v1, v2 and a third line have runs, cap triangles are made, and when a v0 or
 * v1 run ends early the gap to a neighbour line is filled. lookFor flips after each cap or early
 * end and decides the vertex order of every triangle.
 */
package cz.obderen.triangulation;

import cz.obderen.math.Membership3D;

import java.util.ArrayList;

/**
 * The very first implementation.
 */
public class TriangulatorOldest
{
    private Membership3D function;
    /**
     * Sample counts per axis; index i maps to i / size - 0.5, so with size 10 index 3 becomes
     * -0.2.
     */
    private int xSize;
    private int ySize;
    private int zSize;

    private ArrayList<TriangleListener> listeners;

    public TriangulatorOldest(Membership3D f, int xSize, int ySize, int zSize)
    {
        this(f, null, xSize, ySize, zSize);
    }

    /**
     * tl may be null, in which case no listener is registered yet.
     */
    public TriangulatorOldest(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize)
    {
        this.listeners = new ArrayList<TriangleListener>();
        this.function = f;
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;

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
    protected void fireTriangleCreated(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3)
    {
        for (TriangleListener l: listeners) l.triangleFound(x1, y1, z1, x2, y2, z2, x3, y3, z3);
    }

    public static void triangulate(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize)
    {
        TriangulatorOldest t = new TriangulatorOldest(f, tl, xSize, ySize, zSize);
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
                array[x][z] = function.contains((double)x / xSize - .5, (double)y / ySize - .5, (double)z / zSize - .5);
            }
        }
    }

    /**
     * Only converts grid indices to coordinates; each caller picks the vertex order from lookFor
     * itself.
     */
    private void fireTriangleCreated(int x1, int y1, int z1, int x2, int y2, int z2, int x3, int y3, int z3)
    {
        double xs = xSize;
        double ys = ySize;
        double zs = zSize;
        fireTriangleCreated(
                x1 / xs - .5, y1 / ys - .5, z1 / zs - .5,
                x2 / xs - .5, y2 / ys - .5, z2 / zs - .5,
                x3 / xs - .5, y3 / ys - .5, z3 / zs - .5);
    }

    /**
     * arr1 holds the corridor's own y slice and arr2 the y + 1 slice; all walk state is local, so
     * every corridor starts fresh.
     */
    private void processCorridor(boolean[][] arr1, boolean[][] arr2, int x, int y)
    {
        int p0 = 0; int p1 = 0; int p2 = 0; int p3 = 0;
        int type = 0;
        boolean lookFor = true;
        int v0z = 0; int v1z = 0; int v2z = 0; int v3z = 0;
        int v0c = 0; int v1c = 0; int v2c = 0; int v3c = 0;
        boolean v0in = false; boolean v1in = false; boolean v2in = false; boolean v3in = false;

        int i = 0;
        // Every pointer advances on each pass, so the loop makes exactly zSize passes, one per z
        // level.
        while (p0 < zSize || p1 < zSize || p2 < zSize || p3 < zSize) // V0, V1, V2, V3
        {
            if (p0 < zSize)
            {
                v0in = arr1[x][p0];
                if (v0in == lookFor)
                {
                    if (v0c == 0) v0z = p0;
                    v0c++;
                } else {
                    // v0's run ended before all four lines found one, so its gap is closed towards
                    // v1 if v1 has a run, otherwise towards v2.
                    if (v0c > 0 && (v1c == 0 || v2c == 0 || v3c == 0))
                    {
                        if (v1c >=1)
                        {
                            // Triangle from the start of v0's run to the current z on v0 and the
                            // start of v1's run, wound by lookFor.
                            if (lookFor) fireTriangleCreated(x, y, v0z, x, y, p0, x + 1, y, v1z);
                            else fireTriangleCreated(x, y, p0, x, y, v0z, x + 1, y, v1z);

                            // p1 has not advanced yet in this pass, so here it equals p0.
                            if (v1c > 1)
                            {
                                if (lookFor) fireTriangleCreated(x, y, p0, x + 1, y, p1, x + 1, y, v1z);
                                else fireTriangleCreated(x + 1, y, p1, x, y, p0, x + 1, y, v1z);
                            }
                        } else if (v2c >= 1)
                        {
                            // Same closing towards v2 at (x, y + 1); p2 likewise still equals p0.
                            if (lookFor) fireTriangleCreated(x, y, p0, x, y, v0z, x, y + 1, v2z);
                            else fireTriangleCreated(x, y, v0z, x, y, p0, x, y + 1, v2z);

                            if (v2c > 1)
                            {
                                if (lookFor) fireTriangleCreated(x, y + 1, p2, x, y, p0, x, y + 1, v2z);
                                else fireTriangleCreated(x, y, p0, x, y + 1, p2, x, y + 1, v2z);
                            }
                        }

                        // The current sample starts v0's run for the flipped search, and the other
                        // lines' runs are dropped.
                        v0c = 1; v0z = p0;
                        v3c = 0; v2c = 0; v1c = 0;
                        lookFor = !lookFor;
                        type = 0;
                    }
                }
                p0++;
            }
            if (p1 < zSize)
            {
                v1in = arr1[x + 1][p1];
                if (v1in == lookFor)
                {
                    if (v1c == 0) v1z = p1;
                    v1c++;
                } else
                {
                    // v1's run ended early; it is closed against v0 only when v0's run is longer
                    // than one sample.
                    if (v1c > 0 && (v0c == 0 || v2c == 0 || v3c == 0))
                    {
                        // p0 has already advanced in this pass, so here it is one above p1.
                        if (v0c > 1)
                        {
                            if (lookFor)
                            {
                                fireTriangleCreated(x, y, v0z, x, y, p0, x + 1, y, v1z);
                                fireTriangleCreated(x, y, p0, x + 1, y, p1, x + 1, y, v1z);
                            }
                            else
                            {
                                fireTriangleCreated(x, y, p0, x, y, v0z, x + 1, y, v1z);
                                fireTriangleCreated(x + 1, y, p1, x, y, p0, x + 1, y, v1z);
                            }
                        }

                        v1c = 1; v1z = p1;
                        v3c = 0; v2c = 0; v0c = 0;
                        lookFor = !lookFor;
                        type = 0;
                    }
                }
                p1++;
            }
            if (p2 < zSize)
            {
                v2in = arr2[x][p2];
                if (v2in == lookFor)
                {
                    if (v2c == 0) v2z = p2;
                    v2c++;
                } else
                {
                    // A v2 or v3 run that ends early only restarts the search and flips lookFor;
                    // no triangle is made for it.
                    if (v2c > 0 && (v1c == 0 || v0c == 0 || v3c == 0))
                    {
                        v2c = 1; v2z = p2;
                        v3c = 0; v1c = 0; v0c = 0;
                        lookFor = !lookFor;
                        type = 0;
                    }
                }
                p2++;
            }
            if (p3 < zSize)
            {
                v3in = arr2[x + 1][p3];
                if (v3in == lookFor)
                {
                    if (v3c == 0) v3z = p3;
                    v3c++;
                } else
                {
                    if (v3c > 0 && (v1c == 0 || v2c == 0 || v0c == 0))
                    {
                        v3c = 1; v3z = p3;
                        v2c = 0; v1c = 0; v0c = 0;
                        lookFor = !lookFor;
                        type = 0;
                    }
                }
                p3++;
            }

            // Once v1 and v2 both hold a run, the cell is split along their diagonal towards v0
            // and/or v3, each triangle once: type has bit 1 for the one towards v0 and 4 for v3.
            if (v1c > 0 && v2c > 0 && type != 2)
            {
                if (v0c > 0 && (type & 1) == 0)
                {
                    if (lookFor) fireTriangleCreated(x + 1, y, v1z, x, y, v0z, x, y + 1, v2z);
                    else fireTriangleCreated(x, y, v0z, x + 1, y, v1z, x, y + 1, v2z);

                    type |= 1;
                }
                if (v3c > 0 && (type & 4) == 0)
                {
                    if (lookFor) fireTriangleCreated(x + 1, y, v1z, x, y + 1, v2z, x + 1, y + 1, v3z);
                    else fireTriangleCreated(x, y + 1, v2z, x + 1, y, v1z, x + 1, y + 1, v3z);

                    type |= 4;
                }
            }

            // All four lines have runs, so the cap is complete and the search flips to the
            // opposite value.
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
     * Slides a two-slice window along y, reusing the arrays, so each slice is sampled once.
     */
    public void triangulate()
    {
        boolean[][] arr1 = new boolean[xSize][zSize];
        boolean[][] arr2 = new boolean[xSize][zSize];

        // Slice 0 goes into arr2 so that the first swap moves it into arr1.
        fillArray(arr2, 0);
        for (int y = 1; y < ySize; y++)
        {
            boolean[][] temp = arr2;
            arr2 = arr1;
            arr1 = temp;
            fillArray(arr2, y);
            // x stops at xSize - 2 because each corridor also reads column x + 1.
            for (int x = 0; x < xSize - 1; x++)
            {
                processCorridor(arr1, arr2, x, y - 1);
            }
        }
    }
}
