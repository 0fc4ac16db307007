package cz.obderen.math;

public final class FastMath {
	
	/**
	 * Constants are π/2, 2π and 3π/2.
	 */
	private static final double piHalf = 1.5707963267948966d;
	private static final double twoPi = 6.283185307179586d;
	private static final double oneAndHalfPi = 4.71238898038469d;
	
	
	
	/**
	 * Casts truncate toward zero, so negative inputs that are not whole are shifted down by one.
	 * ceil shifts positive inputs that are not whole up by one.
	 */
	public static int floor(float x) {
		return (x >= 0 || x == (int) x) ? (int) x : (int) x - 1;
	}
	public static int ceil(float x) {
		return (x > 0 && x != (int) x) ? (int) (x + 1) : (int) x;
	}
	public static int floor(double x) {
		return (x >= 0 || x == (int) x) ? (int) x : (int) x - 1;
	}
	public static int ceil(double x) {
		return (x > 0 && x != (int) x) ? (int) (x + 1) : (int) x;
	}
	
	
	
	public static double atanVanish(double x) {
		// Gives 1 at x=0, tends to 0 as x grows, and tends to 2 as x falls.
		return 1d-Math.atan(x) / piHalf;
	}
	
	
	
	public static double smoothstep(double x) {
		return x * x * (3d - 2d*x);
	}
	
	
	
	public static double deccelerate(double x) {
		// Maps x onto 0.2..1.0 before smoothstep, so x=0 gives 0.104 and x=1 gives 1.
		x = 0.2d + 0.8d*x;
		return x * x * (3d - 2d*x);
	}
	
	
	
	public static double tan(double x) {
		return sin(x)/cos(x);
	}
	
	
	
    // sine approximation (parabolic segments)
    public static double sin(double x) {
        double ret = 0;
        boolean neg = false;
        if (x < 0) {
        	x = Math.abs(x);
            neg = true;
        }
        x = x % twoPi;
        if (x>=0 && x<Math.PI) {
            x = x - piHalf;
            ret = -0.405d * x*x + 1; }
        else if (x>=Math.PI && x<=twoPi) {
            x = x - oneAndHalfPi;
            ret = 0.405d * x*x - 1; 
        }
        return neg ? -ret : ret;
    }
    
    
    // cosine approximation (parabolic segments)
    public static double cos(double x) {
        double ret = 0;
        // Cosine is even, so the sign of x is dropped.
        x = Math.abs(x);
        x = x % twoPi;

        if (x>=0 && x<piHalf) {
            // 0.005·9² = 0.405, the same curvature as the other segments.
            ret = -0.005d * (x*9)*(x*9) + 1;
        } else if (x>=piHalf && x<oneAndHalfPi) {
            x = x - Math.PI;
            ret = 0.405d * x*x  - 1;
        } else if (x>=oneAndHalfPi && x<=twoPi) {
            x = x - twoPi;
            ret = -0.405d * x*x + 1;
        }
        return ret;
    }
	
	
	
	//exponential transfer function for color values
	//input is expected between 0 and 255
	public static double expe(double arg) {
		// Scales 0..255 to 0..4. Input 0 gives 0.75-1+0.25 = 0.
		double c = arg * 4 / 255;
		c = 0.75-Math.exp(-1*c) + 0.25*Math.exp(-4*c);
		c *= 348.51092060131407d;
		if(c > 255) c = 255;					//result is capped
		return c;								//at 255
	}
	
	
	
}
