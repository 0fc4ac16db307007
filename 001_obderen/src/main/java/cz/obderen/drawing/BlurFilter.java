/*
 * Builds a chain of box-blur convolutions for a zoom level. The total kernel width is zoom times
 * factor times 3, truncated to an int, and it is split into square kernels no wider than
 * maxKernelSize, each averaging its pixels equally.
 */
package cz.obderen.drawing;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Shape blurring filter.
 *
 */
public class BlurFilter implements ShapeFilter {
    
    private double factor;
    private int maxKernelSize = 3;
    
    public BlurFilter() {
        this(0);
    }
    
    /**
     * Creates a blur filter.
     * @param factor factor, try descent values, large goes slower and smaller
     *        goes faster.
     */
    public BlurFilter(double factor) {
        this.factor = factor;
    }
    
    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }
    
    public Iterable<BufferedImageOp> createOps(double zoom) {
        // Example: zoom 2 and factor 1.5 give 9.0, so three 3x3 kernels; zoom 1 and factor 1.7
        // give 5, so a 3x3 and then a 2x2. A factor of 0, as from the no-argument constructor, or
        // a negative product yields an empty list.
        double fSize = zoom * factor * 3;
        int totalSize = (int)fSize;
        LinkedList<BufferedImageOp> ops = new LinkedList<BufferedImageOp>();
        int size;
        
        System.out.println("total: " + totalSize);
        
        while(totalSize > 0) {
            if (totalSize >= maxKernelSize) size = maxKernelSize;
            else size = totalSize;
            totalSize -= size;
            System.out.print(size + " ");
            ops.add(createOp(size));
        }
        
        System.out.println("\ncount: " + ops.size() + "\n");
        
        return ops;
    }
    
    private BufferedImageOp createOp(int size) {
        int length = size * size;
        float data[] = new float[length];
        // Each weight is 1 over size squared, so the weights sum to 1 and overall brightness is
        // kept. EDGE_NO_OP copies the border pixels the kernel cannot cover unchanged.
        Arrays.fill(data, 1f / length);
        return new ConvolveOp(new Kernel(size, size, data), ConvolveOp.EDGE_NO_OP, 
                null);
    }

    @Override
    public void filter(BufferedImage src, BufferedImage dst, double scale) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getBoundsExtension() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
