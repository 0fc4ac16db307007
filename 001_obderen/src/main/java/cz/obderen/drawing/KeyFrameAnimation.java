/*
 * Animation that can be set to a time and lists its key-frame times.
 */
package cz.obderen.drawing;

public interface KeyFrameAnimation extends Animation {
    
    void setCurrentTime(double time);
    
    double getCurrentTime(double time);
    
    Iterable<Double> getKeyFrames();

}
