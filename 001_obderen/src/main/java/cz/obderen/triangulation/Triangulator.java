/*
 * Samples a 3D membership function on an xSize by ySize by zSize grid and sends the triangles of
 * its surface to the registered listeners. triangulate keeps two neighbouring y-slices of samples.
 * For each corridor it runs processCorridor over four z-columns: (x,y), (x+1,y), (x,y+1) and
 * (x+1,y+1). On each pass, processV0 to processV3 read one cell per column and count runs of cells
 * that match lookFor. When a column's run ends early, connectVerticals fans triangles along it;
 * when all four columns have runs, the corridor loop closes the cell with triangles across one
 * diagonal. All of this state is kept in fields, so triangulate calls on one instance must not
 * overlap.
 */
package cz.obderen.triangulation;

import cz.obderen.math.Membership3D;

import java.util.ArrayList;

public class Triangulator {
	private Membership3D function;
	private int xSize;
	private int ySize;
	private int zSize;
	/**
	 * Listeners are notified in insertion order; ArrayList keeps duplicates, so a listener added
	 * twice gets every triangle twice.
	 */
	private ArrayList<TriangleListener> listeners;
	private boolean lookFor;
	private boolean resetScheduled;

	/**
	 * Samples of slice y-1, indexed [x][z], while arr2 holds slice y; triangulate swaps the two so
	 * only one new slice is sampled per step.
	 */
	private boolean[][] arr1;
	private boolean[][] arr2;

	/**
	 * First z of each column's current run, where v0=(x,y), v1=(x+1,y), v2=(x,y+1) and
	 * v3=(x+1,y+1).
	 */
	private int v0fz, v1fz, v2fz, v3fz;
	/**
	 * Last z of each column's run; while lookFor is false it is one less than the matching cell,
	 * so an outside cell read at z=3 records 2.
	 */
	private int v0lz, v1lz, v2lz, v3lz;
	/**
	 * Length of each column's current run; 0 means the column has found no run since the last
	 * flip.
	 */
	private int v0c, v1c, v2c, v3c;

	/**
	 * Current z read position of each column; it starts at -1 and is pre-incremented, so the first
	 * read is z=0, and since all four advance together a corridor takes zSize passes.
	 */
	private int p0, p1, p2, p3;
	/**
	 * The triangles already made for the current runs, one bit each: 1 and 4 on the v1-v2 diagonal
	 * (towards v0 and v3), 2 and 8 on the v0-v3 diagonal (towards v1 and v2). A cell is never cut
	 * both ways, and no triangle is made twice.
	 */
	private int type;
	private int in;

	private boolean v0in, v1in, v2in, v3in;
	
	private boolean v0sch, v1sch, v2sch, v3sch;
	private boolean v0ignore, v1ignore, v2ignore, v3ignore;

	public Triangulator(Membership3D f, int xSize, int ySize, int zSize) {
		this(f, null, xSize, ySize, zSize);
	}

	/**
	 * A null listener is simply not registered.
	 */
	public Triangulator(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize) {
		function = f;
		this.xSize = xSize;
		this.ySize = ySize;
		this.zSize = zSize;
		listeners = new ArrayList<>();
		if (tl != null) listeners.add(tl);
	}

	
	public void addTriangleListener(TriangleListener l) {
		listeners.add(l);
	}
	
	
	/**
	 * ArrayList.remove drops only the first matching entry.
	 */
	public void removeTriangleListener(TriangleListener l) {
		listeners.remove(l);
	}
	
	
	protected void fireTriangleFound(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3) {
		for (TriangleListener l : listeners) {
			l.triangleFound(x1, y1, z1, x2, y2, z2, x3, y3, z3);
		}
	}
	
	
	/**
	 * One-shot convenience that builds an instance and runs a full triangulation.
	 */
	public static void triangulate(Membership3D f, TriangleListener tl, int xSize, int ySize, int zSize) {
		new Triangulator(f, tl, xSize, ySize, zSize).triangulate();
	}

	
	/**
	 * Each index maps to i/size - 0.5; with xSize 4, x=0..3 gives -0.5, -0.25, 0 and 0.25.
	 */
	private void fillArray(boolean[][] array, int y) {
		for (int x = 0; x < xSize; x++) {
			for (int z = 0; z < zSize; z++) {
				array[x][z] = function.contains(((double)x / xSize) - 0.5, ((double)y / ySize) - 0.5, ((double)z / zSize) - 0.5);
			}
		}
	}
	
	
	// Grid coordinates are mapped to [-0.5, 0.5); the first two vertices are swapped to keep the winding consistent with lookFor
	private void fireTriangleFound(int x1, int y1, int z1, int x2, int y2, int z2, int x3, int y3, int z3) {
		double xs = xSize;
		double ys = ySize;
		double zs = zSize;
		if (lookFor) {
			fireTriangleFound((x1 / xs) - 0.5, (y1 / ys) - 0.5, (z1 / zs) - 0.5, (x2 / xs) - 0.5, (y2 / ys) - 0.5, (z2 / zs) - 0.5, (x3 / xs) - 0.5, (y3 / ys) - 0.5, (z3 / zs) - 0.5);
		} else {
			fireTriangleFound((x2 / xs) - 0.5, (y2 / ys) - 0.5, (z2 / zs) - 0.5, (x1 / xs) - 0.5, (y1 / ys) - 0.5, (z1 / zs) - 0.5, (x3 / xs) - 0.5, (y3 / ys) - 0.5, (z3 / zs) - 0.5);
		}
	}

	
	public void triangulate() {
		// Arrays are reallocated on every call; if ySize is 1 or less the loop never runs and
		// nothing is fired.
		arr1 = new boolean[xSize][zSize];
		arr2 = new boolean[xSize][zSize];
		
		fillArray(arr2, 0);
		
		boolean[][] temp;
		
		// After the swap, arr1 holds slice y-1 from the previous step and arr2 is refilled with
		// slice y.
		for (int y = 1; y < ySize; y++) {
			temp = arr2;
			arr2 = arr1;
			arr1 = temp;
			
			fillArray(arr2, y);
			
			// x stops at xSize-2 because each corridor also reads column x+1, so xSize 4 gives
			// corridors 0, 1 and 2.
			for (int x = 0; x < xSize - 1; x++) {
				processCorridor(x, y - 1);
			}
		}
	}
	
	
	private void processCorridor(int x, int y) {
		// Every corridor starts by looking for inside cells, with no runs and no triangles.
		type = 0;
		lookFor = true;
		p0 = -1;
		p1 = -1;
		p2 = -1;
		p3 = -1;
		
		v0in = v1in = v2in = v3in = false;
		
		v0fz = v1fz = v2fz = v3fz = 0;
		v0lz = v1lz = v2lz = v3lz = 0;
		v0c = v1c = v2c = v3c = 0;
		
		v0ignore = v1ignore = v2ignore = v3ignore = false;
		
		int i = 0;
		while  (p0 < zSize - 1 || p1 < zSize - 1 || p2 < zSize - 1 || p3 < zSize - 1) {
			
			resetScheduled = false;
			

			if (p0 < zSize - 1) processV0(x, y);
			if (p1 < zSize - 1) processV1(x, y);
			if (p2 < zSize - 1) processV2(x, y);
			if (p3 < zSize - 1) processV3(x, y);
			
			// 10 masks bits 2 and 8, and 5 masks bits 1 and 4, so each branch checks that the
			// opposite diagonal is unused.
			if (v1c > 0 && v2c > 0 && (type & 10) == 0) {
				if (v0c > 0 && (type & 1) == 0) {
					// Closing triangles always use each column's first z, so the cell spans the
					// start of every run.
					fireTriangleFound(x + 1, y, v1fz, x, y, v0fz, x, y + 1, v2fz);
					type |= 1;
				}
				if (v3c > 0 && (type & 4) == 0) {
					fireTriangleFound(x + 1, y, v1fz, x, y + 1, v2fz, x + 1, y + 1, v3fz);
					type |= 4;
				}
			} else if (v0c > 0 && v3c > 0 && (type & 5) == 0) {
				if (v1c > 0 && (type & 2) == 0) {
					fireTriangleFound(x + 1, y, v1fz, x, y, v0fz, x + 1, y + 1, v3fz);
					type |= 2;
				}
				if (v2c > 0 && (type & 8) == 0) {
					fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x, y + 1, v2fz);
					type |= 8;
				}
			}
			
			// With a run in all four columns the cell is closed: the counts clear and lookFor
			// flips, so the next runs track the opposite state with swapped winding.
			if (v0c > 0 && v1c > 0 && v2c > 0 && v3c > 0) {
				v0c = v1c = v2c = v3c = 0;
				lookFor = !lookFor;
				type = 0;
			}
			
			// safety cap on the number of iterations per corridor
			if (i++ > zSize * 4) break;
		}
	}
	
	
	/**
	 * A column that has no run when another column closes its run is ignored until it first reads
	 * a cell that does not match lookFor.
	 */
	private void setIgnores() {
		v0ignore = v0c == 0;
		v1ignore = v1c == 0;
		v2ignore = v2c == 0;
		v3ignore = v3c == 0;
	}
	
	
	/**
	 * Number of columns that currently have a run, 0 to 4.
	 */
	private int getFoundCount() {
		return (v0c > 0 ? 1 : 0) + (v1c > 0 ? 1 : 0) + (v2c > 0 ? 1 : 0) + (v3c > 0 ? 1 : 0);
	}
	
	
	/**
	 * Runs the first connect method whose guard holds, in the order v1 with v2, v0 with v3, v0
	 * alone, then v3 alone; a method returns true once its guard holds, which ends the chain even
	 * if it fires nothing.
	 */
	private void connectVerticals(int x, int y) {
		if (!connectVertV1V2(x, y) && !connectVertV0V3(x, y) && !connectVertV0(x, y) && !connectVertV3(x, y)) return;
	}
	
	
	/**
	 * Same steps processV0 to processV3 take after closing a run, except that no column keeps its
	 * count.
	 */
	private void reset() {
		setIgnores();
		v0c = v1c = v2c = v3c = 0;
		lookFor = !lookFor;
		type = 0;
	}
	
	
	/**
	 * A matching cell extends the run; with lookFor true and matches at z=2, 3, 4, fz becomes 2
	 * and lz becomes 4.
	 */
	private void processV0(int x, int y) {
		v0in = arr1[x][++p0];
		if (v0in == lookFor && !v0ignore) {
			v0c++;
			v0lz = lookFor ? p0 : p0 - 1;
			if (v0c == 1) v0fz = v0lz;
		} else {
			// An ignored column resumes only after it reads a cell of the other state.
			if (v0in != lookFor && v0ignore) v0ignore = false;
			// The run ends before all four columns found one. The count is bumped so
			// connectVerticals sees more than one cell and fans along this column. Then this
			// column alone keeps a one-cell run at its last z, while the others clear and lookFor
			// flips.
			if (v0c > 0 && (v1c == 0 || v2c == 0 || v3c == 0)) {
				v0c++;
				connectVerticals(x, y);
				v0c = 1;
				v0fz = v0lz;
				setIgnores();
				v1c = v2c = v3c = 0;
				lookFor = !lookFor;
				type = 0;
			}
		}
	}

	
	/**
	 * Same as processV0 for column (x+1,y), clearing v0, v2 and v3 when its run closes early.
	 */
	private void processV1(int x, int y) {
		v1in = arr1[x + 1][++p1];
		if (v1in == lookFor && !v1ignore) {
			v1c++;
			v1lz = lookFor ? p1 : p1 - 1;
			if (v1c == 1) v1fz = v1lz;
		} else {
			if (v1in != lookFor && v1ignore) v1ignore = false;
			if (v1c > 0 && (v0c == 0 || v2c == 0 || v3c == 0)) {
				v1c++;
				connectVerticals(x, y);
				v1c = 1;
				v1fz = v1lz;
				setIgnores();
				v0c = v2c = v3c = 0;
				lookFor = !lookFor;
				type = 0;
			}
		}
	}
	
	
	/**
	 * Same as processV0 for column (x,y+1) read from the newer slice.
	 */
	private void processV2(int x, int y) {
		v2in = arr2[x][++p2];
		if (v2in == lookFor && !v2ignore) {
			v2c++;
			v2lz = lookFor ? p2 : p2 - 1;
			if (v2c == 1) v2fz = v2lz;
		} else {
			if (v2in != lookFor && v2ignore) v2ignore = false;
			if (v2c > 0 && (v1c == 0 || v0c == 0 || v3c == 0)) {
				v2c++;
				connectVerticals(x, y);
				v2c = 1;
				v2fz = v2lz;
				setIgnores();
				v0c = v1c = v3c = 0;
				lookFor = !lookFor;
				type = 0;
			}
		}
	}
	
	
	/**
	 * Same as processV0 for column (x+1,y+1) read from the newer slice.
	 */
	private void processV3(int x, int y) {
		v3in = arr2[x + 1][++p3];
		if (v3in == lookFor && !v3ignore) {
			v3c++;
			v3lz = lookFor ? p3 : p3 - 1;
			if (v3c == 1) v3fz = v3lz;
		} else {
			if (v3in != lookFor && v3ignore) v3ignore = false;
			if (v3c > 0 && (v1c == 0 || v2c == 0 || v0c == 0)) {
				v3c++;
				connectVerticals(x, y);
				v3c = 1;
				v3fz = v3lz;
				setIgnores();
				v0c = v1c = v2c = 0;
				lookFor = !lookFor;
				type = 0;
			}
		}
	}
	
	
	/**
	 * Fans triangles along v2 and then v1 toward whichever of v0 or v3 is present. Each triangle
	 * joins one column's first and last z to the other column's first z, and that column's run
	 * then shrinks to its last cell. The v3 case uses mirrored vertex order.
	 */
	private boolean connectVertV1V2(int x, int y) {
		if (v1c > 0 && v2c > 0) {
			if (v0c > 0 && v3c == 0) {
				if (v2c > 1) {
					fireTriangleFound(x, y + 1, v2fz, x, y + 1, v2lz, x + 1, y, v1fz);
					v2fz = v2lz;
					v2c--;
					resetScheduled = true;
				}
				if (v1c > 1) {
					fireTriangleFound(x, y + 1, v2fz, x + 1, y, v1lz, x + 1, y, v1fz);
					v1fz = v1lz;
					v1c--;
					resetScheduled = true;
				}
			} else if (v3c > 0 && v0c == 0) {
				if (v2c > 1) {
					fireTriangleFound(x, y + 1, v2lz, x, y + 1, v2fz, x + 1, y, v1fz);
					v2fz = v2lz;
					v2c--;
					resetScheduled = true;
				}
				if (v1c > 1) {
					fireTriangleFound(x + 1, y, v1lz, x, y + 1, v2fz, x + 1, y, v1fz);
					v1fz = v1lz;
					v1c--;
					resetScheduled = true;
				}
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Like connectVertV1V2 but for the v0-v3 diagonal, with v1 or v2 as the third column; if both
	 * or neither are present nothing is fired.
	 */
	private boolean connectVertV0V3(int x, int y) {
		if (v0c > 0 && v3c > 0) {
			if (v1c > 0 && v2c == 0) {
				if (v0c > 1) {
					fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x, y, v0lz);
					v0fz = v0lz;
					v0c--;
					resetScheduled = true;
				}
				if (v3c > 1) {
					fireTriangleFound(x + 1, y + 1, v3fz, x, y, v0fz, x + 1, y + 1, v3lz);
					v3fz = v3lz;
					v3c--;
					resetScheduled = true;
				}
			}
			if (v2c > 0 && v1c == 0) {
				if (v0c > 1) {
					fireTriangleFound(x, y, v0fz, x + 1, y + 1, v3fz, x, y, v0lz);
					v0fz = v0lz;
					v0c--;
					resetScheduled = true;
				}
				if (v3c > 1) {
					fireTriangleFound(x, y, v0fz, x + 1, y + 1, v3fz, x + 1, y + 1, v3lz);
					v3fz = v3lz;
					v3c--;
					resetScheduled = true;
				}
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Only v0 and one neighbour on its side, v1 or v2, have runs; it fans along v0 first, then
	 * along the neighbour.
	 */
	private boolean connectVertV0(int x, int y) {
		if (v0c > 0) {
			if (v1c > 0 && v2c == 0 && v3c == 0) {
				if (v0c > 1) {
					fireTriangleFound(x, y, v0fz, x, y, v0lz, x + 1, y, v1fz);
					v0fz = v0lz;
					v0c--;
					resetScheduled = true;
				}
				if (v1c > 1) {
					fireTriangleFound(x, y, v0fz, x + 1, y, v1lz, x + 1, y, v1fz);
					v1fz = v1lz;
					v1c--;
					resetScheduled = true;
				}
			} else if (v2c > 0 && v1c == 0 && v3c == 0) {
				if (v0c > 1) {
					fireTriangleFound(x, y, v0lz, x, y, v0fz, x, y + 1, v2fz);
					v0fz = v0lz;
					v0c--;
					resetScheduled = true;
				}
				if (v2c > 1) {
					fireTriangleFound(x, y + 1, v2lz, x, y, v0fz, x, y + 1, v2fz);
					v2fz = v2lz;
					v2c--;
					resetScheduled = true;
				}
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Mirror of connectVertV0 for column v3 with v1 or v2 as its neighbour.
	 */
	private boolean connectVertV3(int x, int y) {
		if (v3c > 0) {
			if (v1c > 0 && v2c == 0 && v0c == 0) {
				if (v3c > 1) {
					fireTriangleFound(x + 1, y + 1, v3lz, x + 1, y + 1, v3fz, x + 1, y, v1fz);
					v3fz = v3lz;
					v3c--;
					resetScheduled = true;
				}
				if (v1c > 1) {
					fireTriangleFound(x + 1, y, v1lz, x + 1, y + 1, v3fz, x + 1, y, v1fz);
					v1fz = v1lz;
					v1c--;
					resetScheduled = true;
				}
			} else if (v2c > 0 && v1c == 0 && v0c == 0) {
				if (v3c > 1) {
					fireTriangleFound(x + 1, y + 1, v3fz, x + 1, y + 1, v3lz, x, y + 1, v2fz);
					v3fz = v3lz;
					v3c--;
					resetScheduled = true;
				}
				if (v2c > 1) {
					fireTriangleFound(x + 1, y + 1, v3fz, x, y + 1, v2lz, x, y + 1, v2fz);
					v2fz = v2lz;
					v2c--;
					resetScheduled = true;
				}
			}
			return true;
		}
		return false;
	}
	
}
