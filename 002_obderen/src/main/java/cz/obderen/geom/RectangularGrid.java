/*
 * Builds a grid of separate segments inside the inherited bounds: sizeY + 1 horizontal rows, each
 * cut into sizeX pieces, then sizeX + 1 vertical columns, each cut into sizeY pieces.
 */
package cz.obderen.geom;

import java.awt.geom.Line2D;

public class RectangularGrid extends LineShape {

	private static final long serialVersionUID = 1L;
	protected int sizeX;
	protected int sizeY;

	public RectangularGrid(RectangularGrid grid) {
		super(grid);
		this.sizeX = grid.sizeX;
		this.sizeY = grid.sizeY;
	}

	public RectangularGrid(double minX, double minY, double maxX, double maxY, int sizeX, int sizeY) {
		super();
		this.maxX = maxX;
		this.maxY = maxY;
		this.minX = minX;
		this.minY = minY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.create();
	}

	private void create() {
		// Example: bounds 0 to 10 by 0 to 4 with sizeX 2 and sizeY 1 give steps of 5 and 4, 2 rows
		// of 2 segments and 3 columns of 1, so 4 + 3 = 7 lines.
		double stepX = (maxX - minX) / sizeX;
		double stepY = (maxY - minY) / sizeY;
		double x0, y0, x1, y1;
		y0 = minY;
		for (int y = 0; y < sizeY + 1; y++) {
			x0 = minX;
			x1 = minX + stepX;
			for (int x = 0; x < sizeX; x++) {
				lines.add(new Line2D.Double(x0, y0, x1, y0));
				x0 = x1;
				x1 += stepX;
			}
			y0 += stepY;
		}

		x0 = minX;
		for (int x = 0; x < sizeX + 1; x++) {
			y0 = minY;
			y1 = minY + stepY;
			for (int y = 0; y < sizeY; y++) {
				lines.add(new Line2D.Double(x0, y0, x0, y1));
				y0 = y1;
				y1 += stepY;
			}
			x0 += stepX;
		}
	}
}
