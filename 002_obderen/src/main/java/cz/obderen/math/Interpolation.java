/*
 * Static helpers that blend between known values. The four-sample methods (v0 to v3, or y0 to y3)
 * interpolate between the middle two. indown and inup bound that segment and are scaled to 0..1.
 */
package cz.obderen.math;

public class Interpolation {	
	
	
	
	//linear interpolation
	public static double linear(double v1, double v2, double f) {
		return v1 + f * (v2-v1);
	}
	
	
	
	//linear interpolation
	public static double linear(double from0, double to0,
			double from1, double to1, double in) {
		// Maps in from [from0, to0] onto [from1, to1]. For example, in = 5 on [0, 10] to [100,
		// 200] gives 150. When from0 equals to0, this divides by zero.
		return from1 + (to1-from1)*(in-from0)/(to0-from0);
	}
	
	
	
	//cosine interpolation
	public static double cosine(double from0, double to0,
			double from1, double to1, double in) {
		double frac = (in - from0) / (to0 - from0);
		// Blends with the cubic 3t² − 2t³, with no cosine call, so t = 0.5 gives f = 0.5.
		double f = frac * frac * (3 - 2f*frac);
		return from1*(1-f) + to1*f;
	}
	
	
	
	//hermite interpolation
    public static double hermite(double y0, double y1, double y2, double y3,
    		double indown, double inup, double mu, double tension, double bias) {
        mu = (mu - indown) / (inup - indown);
        double mu2 = mu * mu;
        double mu3 = mu2 * mu;
        // A tension of 1 makes both tangents zero, and bias weights the slope before or after the
        // segment.
        double m0  = (y1-y0)*(1+bias)*(1-tension)/2;
        m0 += (y2-y1)*(1-bias)*(1-tension)/2;
        double m1  = (y2-y1)*(1+bias)*(1-tension)/2;
        m1 += (y3-y2)*(1-bias)*(1-tension)/2;
        double a0 =  2*mu3 - 3*mu2 + 1;
        double a1 =    mu3 - 2*mu2 + mu;
        double a2 =    mu3 -   mu2;
        double a3 = -2*mu3 + 3*mu2;
    	return a0*y1 + a1*m0 + a2*m1 + a3*y2;
	}
    
    
    
    //cubical interpolation
    public static double cubic1(double v0, double v1, double v2, double v3,
    		double indown, double inup, double in) {
    	double x = (in-indown) / (inup-indown);
    	// The result is v1 at x = 0. At x = 1 it is P + Q + R + S, which equals v2.
    	double P = v3 - v2 - (v0 - v1);
        double Q = v0 - v1 - P;
        double R = v2 - v0;
        double S = v1;
        return P*x*x*x + Q*x*x + R*x + S;
    } 
    
    
    
    //another cubical interpolation (cubic Hermite spline)
    public static double cubic2(double v0, double v1, double v2, double v3,
    		double indown, double inup, double in) {
    	
    	double h = inup-indown;
        double t = (in-indown)/h;
        
        //Calculate basis function:
        double h00 = 2*t*t*t - 3*t*t + 1;
        double h10 = t*t*t -2*t*t + t;
        double h01 = -2*t*t*t + 3*t*t;
        double h11 = t*t*t - t*t;
        
        //Calculate tangents
        double mlower = (v1-v0)/2 + (v2-v1)/2;
        double mupper = (v2-v1)/2 + (v3-v2)/2;
        
        //Calculate interpolation curve
        // The tangents are per segment already (t runs 0..1 over it), so they are not scaled by h.
        return v1*h00 + mlower*h10 + v2*h01 + mupper*h11;
    }
	
	
	
}
