/*
 * Represents a complex number as two public mutable doubles, with arithmetic, elementary functions
 * and text parsing. Most instance operations change this object in place and return it, so calls
 * can be chained. plus, minus, times and over first copy this, so neither operand changes.
 * Overloads that take a Complex argument overwrite this with a result computed from that argument.
 * parseComplex builds a new instance from "a + bi" text, and the static helpers map arrays or
 * iterables of numbers to one of their parts.
 */
package cz.obderen.math;

import cz.obderen.misc.Duplicable;
import cz.obderen.misc.MethodIterable;

import java.awt.geom.Point2D;
import java.io.Serializable;

public class Complex implements Serializable, Duplicable {

	private static final long serialVersionUID = 42;
	
	//properties:
	public double re;
	public double im;
	
	
	//constructors:
	public Complex() {
		this.re = 0;
		this.im = 0;
	}
	public Complex(double re) {
		this.re = re;
		this.im = 0;
	}
	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}
	public Complex(Complex copyFrom) {
		re = copyFrom.re;
		im = copyFrom.im;
	}
	/**
	 * The array must hold at least two entries: index 0 is the real part and index 1 the imaginary
	 * part.
	 */
	public Complex(double[] copyFrom) {
		re = copyFrom[0];
		im = copyFrom[1];
	}
	public Complex(Point2D copyFrom) {
		re = copyFrom.getX();
		im = copyFrom.getY();
	}
	
	
	//construct complex from polar number
	public static Complex fromPolar(double r, double arg) {
		// Example: r = 2 and arg = π/2 give about (0, 2), with a tiny rounding error left in the
		// real part.
		return new Complex(r*Math.cos(arg), r*Math.sin(arg));
	}
	//return complex with specified real part and zero imaginary part
	public static Complex fromReal(double re) {
		return new Complex(re, 0);
	}
	//return complex with zero real part and specified imaginary part
	public static Complex fromImag(double im) {
		return new Complex(0, im);
	}
	
	
	public final double abs() {
		return Math.sqrt(re*re + im*im);
	}
	public final double arg() {
		// Math.atan2 returns an angle between -π and π, and 0 for a zero number.
		return Math.atan2(im, re);
	}
	
	
	//check if real or imaginary part is NaN
	public final boolean isNaN() {
		return Double.isNaN(re) || Double.isNaN(im);
	}
	//check if real or imaginary part is infinite
	public final boolean isInfinite() {
		return Double.isInfinite(re) || Double.isInfinite(im);
	}
	
	
	//return specified operation on this and argument (without changing the argument)
	public final Complex plus(double v) {
		return new Complex(this).add(v);
	}
	public final Complex plus(Complex v) {
		return new Complex(this).add(v);
	}
	public final Complex minus(double v) {
		return new Complex(this).sub(v);
	}
	public final Complex minus(Complex v) {
		return new Complex(this).sub(v);
	}
	public final Complex times(double v) {
		return new Complex(this).multiplyBy(v);
	}
	public final Complex times(Complex v) {
		return new Complex(this).multiplyBy(v);
	}
	public final Complex over(double v) {
		return new Complex(this).divideBy(v);
	}
	public final Complex over(Complex v) {
		return new Complex(this).divideBy(v);
	}
	
	
	/**
	 * The parts are compared with ==, so a NaN part never matches and 0.0 matches -0.0; a null c
	 * throws NullPointerException.
	 */
	public final boolean equals(Complex c) {
		return re==c.re && im==c.im;
	}
	
	
	//return readable string
	public String toString() {
		// The sign of im is printed as a separate operator, so (3, -4) gives "3.0 - 4.0i", a form
		// parseComplex reads back.
		return re + ( (im<0) ? " - " : " + ") + Math.abs(im) + "i";
	}
	
	
	//return array
	public final double[] toArray() {
		return new double[] {re, im};
	}
	
	
	//return Java Runtime Environment Point2D
	public final Point2D.Double toPoint2D() {
		return new Point2D.Double(re, im);
	}
	
	
	public final Complex duplicate() {
		return new Complex(this);
	}
	
	
	//return if this and complex number are equal:
	public boolean equals(Object o) {
		// instanceof is false for null, so a null argument returns false here instead of throwing.
		if(o instanceof Complex == false) return false;
		Complex c = (Complex) o;
		return re==c.re && im==c.im;
	}
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, which equals takes for the same number.
		int hash = 7;
		hash = 67 * hash + (int) (Double.doubleToLongBits(this.re + 0.0) ^ (Double.doubleToLongBits(this.re + 0.0) >>> 32));
		hash = 67 * hash + (int) (Double.doubleToLongBits(this.im + 0.0) ^ (Double.doubleToLongBits(this.im + 0.0) >>> 32));
		return hash;
	}
	
	
	
	
	
	/**
	 * Index of the first '-' at or after from that is not the sign of an exponent, as in "1.0E-5".
	 */
	private static int indexOfSign(String s, int from) {
		int index = s.indexOf('-', from);
		// A '-' right after 'E' or 'e' belongs to an exponent, so the search moves past it; index
		// > 0 keeps charAt(index - 1) inside the string.
		while(index > 0 && (s.charAt(index - 1) == 'E' || s.charAt(index - 1) == 'e')) {
			index = s.indexOf('-', index + 1);
		}
		return index;
	}
	
	//parse complex number from string (format like "a + bi" is mandatory):
	public static Complex parseComplex(String s) {
		
		// Accepts "a + bi", "a - bi", a single real or imaginary term, or "i"; "j" may stand in
		// for "i". When Double.parseDouble rejects a part, the error is rethrown as
		// NumberFormatException with one shared message.
		String value = s.trim();
		
		//special case:
		if(s.equals("i") || s.equals("j")) {
			return new Complex(0, 1);
		}
		
		//check sign of real part:
		boolean reNegative = false;
		boolean imNegative = false;
		
		// A leading '+' is only a sign, so it is dropped and the search for the separating '+'
		// starts again.
		int index = value.indexOf('+');
		if(index == 0) {
			value = value.substring(1, value.length());
			index = value.indexOf('+');
		}
		if(index == -1) {
			// With no '+', a '-' separates the parts, and a '-' at position 0 is the real sign, so
			// the search starts again at 1. Example: "3 - 4i" finds index 2, and the imaginary
			// part becomes negative.
			index = indexOfSign(value, 0);
			if(index == 0) {
				index = indexOfSign(value, 1);
				reNegative = true;
			}
			// No separator means a single term. For example, "-5i" has its sign removed, 5 is
			// parsed, and the result is (0, -5).
			if(index == -1) {
				
				//parse just real or just imaginary part
				//(i.e. complex number is real or imaginary number):
				try {
					if(reNegative) {
						value = value.substring(1, value.length());
					}
					if(value.endsWith("i") || value.endsWith("j")) {
						double v = Double.parseDouble(value.substring(0, value.length()-1));
						if(reNegative) v *= -1;
						return new Complex(0, v);
					}
					double v = Double.parseDouble(value);
					if(reNegative) v *= -1;
					return new Complex(v, 0);
				} catch(Exception ex) {
					throw new NumberFormatException("not a valid complex number");
				}
				
			} else {imNegative = true;}		
		}
		
		//parse both real and imaginary parts:
		String imString = value.substring(index+1).trim();
		if(imString.endsWith("i") || imString.endsWith("j")) {
			imString = imString.substring(0, imString.length()-1);
		} else {
			throw new NumberFormatException("not a valid complex number");
		}
		String reString = value.substring(0, index).trim();
		// After a split on '+', the real sign is still inside reString. For "-2.5e-3+1i" this
		// gives "-2.5e-3", which sets reNegative and is parsed as 2.5e-3.
		if(reNegative == false) {
			if(reString.charAt(0) == '-') reNegative = true;
		}
		if(reNegative) {
			reString = reString.substring(1, reString.length());
		}
		
		//get real and imaginary values:
		double re = 0;
		double im = 0;
		try {
			re = Double.parseDouble(reString);
			im = Double.parseDouble(imString);
		} catch(NumberFormatException ex) {
			throw new NumberFormatException("not a valid complex number");
		}
		
		//return:
		return new Complex((reNegative) ? -re : re,
				(imNegative) ? -im : im);		
	}
	
	
	
	//set to specified value and return itself:
	public final Complex set(double v) {
		this.re = v;
		this.im = 0;
		return this;
	}
	public final Complex set(double re2, double im2) {
		this.re = re2;
		this.im = im2;
		return this;
	}
	public final Complex set(Complex v) {
		re = v.re;
		im = v.im;
		return this;
	}
	public final Complex set(double[] v) {
		re = v[0];
		im = v[1];
		return this;
	}
	public final Complex set(Point2D v) {
		re = v.getX();
		im = v.getY();
		return this;
	}
	public final Complex setPolar(double r, double arg) {
		re = r*Math.cos(arg);
		im = r*Math.sin(arg);
		return this;
	}
	/**
	 * Keeps the angle and replaces the length. For zero, atan2(0, 0) is 0, so setAbs(2) gives (2,
	 * 0).
	 */
	public final Complex setAbs(double v) {
		double phi = Math.atan2(im, re);
		re = v * Math.cos(phi);
		im = v * Math.sin(phi);
		return this;
	}
	/**
	 * Keeps the length and replaces the angle, so a zero number stays zero.
	 */
	public final Complex setArg(double v) {
		double abs = Math.sqrt(re*re + im*im);
		re = abs * Math.cos(v);
		im = abs * Math.sin(v);
		return this;
	}
	
	
	//return distance between numbers in complex plane
	public final double distance(double v) {
		// Distance to the point v on the real axis.
		double difRe = re - v;
		return Math.sqrt(difRe*difRe + im*im);
	}
	public final double distance(Complex c) {
		double difRe = re - c.re;
		double difIm = im - c.im;
		return Math.sqrt(difRe*difRe + difIm*difIm);
	}
	
	
	
	//addition:
	public final Complex add(double v) {
		re += v;
		return this;
	}
	public final Complex add(double re2, double im2) {
		re += re2;
		im += im2;
		return this;
	}
	public final Complex add(Complex v) {
		re += v.re;
		im += v.im;
		return this;
	}
	
	
	//subtraction:
	public final Complex sub(double v) {
		re -= v;
		return this;
	}
	public final Complex sub(Complex v) {
		re -= v.re;
		im -= v.im;
		return this;
	}
	/**
	 * Reversed subtraction: the result is v minus this. For example, this = 2 with subFrom(5)
	 * gives 3.
	 */
	public final Complex subFrom(double v) {
		re = v - re;
		return this;
	}
	public final Complex subFrom(Complex v) {
		re = v.re - re;
		im = v.im - im;
		return this;
	}
	
	
	//division:
	public final Complex divideBy(double v) {
		// Multiplies by the reciprocal once. With v = 0, double arithmetic gives infinite or NaN
		// parts.
		double recdivisor = 1d / v;
		re *= recdivisor;
		im *= recdivisor;
		return this;
	}
	public final Complex divideBy(Complex v) {
		// Multiplies by the conjugate of v and divides by |v|². For (1+2i)/(3+4i), the divisor is
		// 25, re = (3+8)/25 = 0.44 and im = (6-4)/25 = 0.08. Both results are computed before
		// either is stored, so v may be this.
		double recdown = 1d / (v.re*v.re  +  v.im*v.im);
		double nre = (re*v.re + im*v.im) * recdown;
		double nim = (im*v.re - re*v.im) * recdown;
		re = nre;
		im = nim;
		return this;
	}
	
	
	//multiplication:
	public final Complex multiplyBy(double v) {
		re *= v;
		im *= v;
		return this;
	}
	public final Complex multiplyBy(Complex v) {
		// Both results go into locals before storing, because otherwise im would use the new re.
		// This also lets v be this.
		double nre = re*v.re - im*v.im;
		double nim = re*v.im + im*v.re;
		re = nre;
		im = nim;
		return this;
	}
	
	
	//absolute value of real and imaginary part:
	public final Complex fold() {
		re = Math.abs(re);
		im = Math.abs(im);
		return this;
	}
	public final Complex fold(Complex v) {
		re = Math.abs(v.re);
		im = Math.abs(v.im);
		return this;
	}
	
	
	//signum:
	public final Complex signum() {
		// Scales to length 1 and keeps the angle, so (3, 4) gives (0.6, 0.8). Zero is skipped,
		// which avoids dividing by zero.
		if(re != 0 || im != 0) {
			double abs = Math.sqrt(re*re + im*im);
			re /= abs;
			im /= abs;
		}
		return this;
	}
	public final Complex signum(Complex v) {
		// When v is zero, this keeps the value it already held.
		if(v.re != 0 || v.im != 0) {
			double abs = Math.sqrt(v.re*v.re + v.im*v.im);
			re = v.re / abs;
			im = v.im / abs;
		}
		return this;
	}
	
	
	//sine:
	public final Complex sin() {
		// Uses sin(a+bi) = sin a·cosh b + i·cos a·sinh b.
		double nre = Math.sin(re) * Math.cosh(im);
		double nim = Math.cos(re) * Math.sinh(im);
		re = nre;
		im = nim;
		return this;
	}
	public final Complex sin(Complex v) {
		// re is set last, so v may be this.
		double nre = Math.sin(v.re) * Math.cosh(v.im);
		im = Math.cos(v.re) * Math.sinh(v.im);
		re = nre;
		return this;
	}
	
	
	//cosine:
	public final Complex cos() {
		// e^im and its reciprocal give cosh and sinh of im, as in cos(a+bi) = cos a·cosh b − i·sin
		// a·sinh b.
		double e1 = Math.exp(im);
		double e2 = 1.0d / e1;
		double nre =  Math.cos(re) * (e1+e2) * 0.5d;
		double nim = -Math.sin(re) * (e1-e2) * 0.5d;
		re = nre;
		im = nim;
		return this;
	}
	public final Complex cos(Complex v) {
		double e1 = Math.exp(v.im);
		double e2 = 1.0d / e1;
		double nre = Math.cos(v.re) * (e1+e2) * 0.5d;
		// The real part waits in nre until im is stored, so v may be this.
		im = -Math.sin(v.re) * (e1-e2) * 0.5d;
		re = nre;
		return this;
	}
	
	
	//tangent:
	public final Complex tan() {
		// The cosine is taken on a copy before sin() overwrites this. In the other order, the
		// cosine would be taken of the sine.
		Complex cos = new Complex(this).cos();
		sin();
		divideBy(cos);
		return this;
	}
	public final Complex tan(Complex v) {
		// Copies v into this and reuses tan(), so the result replaces this.
		re = v.re;
		im = v.im;
		tan();
		return this;
	}
	
	
	//cotangent:
	public final Complex cotan() {
		// Same order as tan: the sine is taken on a copy first, then cos() runs in place, then the
		// cosine is divided by the sine.
		Complex sin = new Complex(this).sin();
		cos();
		divideBy(sin);
		return this;
	}
	public final Complex cotan(Complex v) {
		re = v.re;
		im = v.im;
		cotan();
		return this;
	}
	
	
	//e raised to power
	public final Complex exp() {
		// Uses e^(a+bi) = e^a·(cos b + i·sin b).
		double e1 = Math.exp(re);
		double nre = e1 * Math.cos(im);
		double nim = e1 * Math.sin(im);
		re = nre;
		im = nim;
		return this;
	}
	public final Complex exp(Complex v) {
		re = v.re;
		im = v.im;
		exp();
		return this;
	}
	
	
	//logarithm:
	public final Complex log() {
		// The real part becomes ln|z| and the imaginary part the angle between -π and π. Zero
		// gives a real part of negative infinity.
		double abs = Math.log(Math.sqrt(re*re + im*im));
		double phi = Math.atan2(im, re);
		re = abs;
		im = phi;
		return this;
	}
	public final Complex log(Complex v) {
		re = v.re;
		im = v.im;
		log();
		return this;
	}
	
	
	//flip real and imaginary parts
	public final Complex flip() {
		// Swaps the parts, so (1, 2) becomes (2, 1).
		double temp = re;
		re = im;
		im = temp;
		return this;
	}
	public final Complex flip(Complex v) {
		re = v.im;
		im = v.re;
		return this;
	}
	public final Complex flip(double v) {
		// Puts v in the imaginary part, giving the number v·i.
		re = 0;
		im = v;
		return this;
	}
	
	
	//power
	public final Complex pow(double v) {
		// A power of 0 gives 1 for every base, zero included.
		if(v == 0) {
			re = 1;
			im = 0;
		}										//integer powers
		else if(v % 1 == 0 &&  v > 0) {			//are done by repeated multiplication
			// A positive whole power multiplies by the original value v − 1 times. For (1+i)², the
			// loop runs once: re = 1·1 − 1·1 = 0 and im = 1·1 + 1·1 = 2, giving 2i. Negative and
			// fractional powers use the polar branch.
			double origRe = re;
			double origIm = im;
			for(int i=1; i<v; i++) {
				double nre = re*origRe - im*origIm;
				double nim = re*origIm + im*origRe;
				re = nre;
				im = nim;
			}
		}
		else {
			// Polar form: the angle is multiplied by v and the length raised to v.
			double phi = Math.atan2(im, re) * v;
			double abs = Math.pow(Math.sqrt(re*re + im*im), v);
			re = abs * Math.cos(phi);
			im = abs * Math.sin(phi);
		}	
		return this;
	}
	public final Complex pow(Complex v) {
		// A real exponent goes to pow(double), so its zero and whole-power cases apply.
		if(v.im == 0) {
			return pow(v.re);
		}
		// For z = r·e^(iφ) and w = a + bi, z^w has length r^a·e^(−bφ) and angle aφ + b·ln r. A
		// zero base is left as it is, so ln 0 is never taken.
		double abs = Math.sqrt(re*re + im*im);
		if(abs > 0) {
			double phi = Math.atan2(im, re);
			double mul = Math.pow(abs, v.re) * Math.exp(-v.im*phi);
			double t = v.re*phi + v.im*Math.log(abs);
			re = mul * Math.cos(t);
			im = mul * Math.sin(t);
		}
		return this;
	} 
	
	
	
	
	
	//return iterable fields or methods:
	public static Iterable<Double> getReIterable(Complex[] c) {
		// Each helper passes the source to MethodIterable and supplies applyMethod, which turns
		// one element into a Double; this one reads the real part.
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.re;
			}
		};
	}
	public static Iterable<Double> getReIterable(Iterable<Complex> c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.re;
			}
		};
	}
	/**
	 * Reads the imaginary part of each element.
	 */
	public static Iterable<Double> getImIterable(Complex[] c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.im;
			}
		};
	}
	public static Iterable<Double> getImIterable(Iterable<Complex> c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.im;
			}
		};
	}
	/**
	 * Reads the length of each element through abs().
	 */
	public static Iterable<Double> getAbsIterable(Complex[] c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.abs();
			}
		};
	}
	public static Iterable<Double> getAbsIterable(Iterable<Complex> c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.abs();
			}
		};
	}
	/**
	 * Reads the angle of each element through arg().
	 */
	public static Iterable<Double> getArgIterable(Complex[] c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.arg();
			}
		};
	}
	public static Iterable<Double> getArgIterable(Iterable<Complex> c) {
		return new MethodIterable<Complex, Double>(c) {
			protected Double applyMethod(Complex t) {
				return t.arg();
			}
		};
	}
	
	
	
}
