package app.ids;

import java.util.Arrays;
import java.util.Observable;

/**
 * Utility for calculating the angle between two mean vectors of a sample window.
 */
public final class VectorAngle {

    private double[] firstHalfMean = new double[3];
    private double[] wholeMean = new double[3];

    /**
     * Gets the angle between the mean of the first half of a window and the mean of the whole
     * window.
     *
     * @param data:  Three rows of samples, one per axis.
     * @param index0: First sample index of the window, inclusive.
     * @param index1: Last sample index of the window, exclusive.
     * @return Angle in radians.
     */
    final double computeAngle(double[][] data, int index0, int index1) {
        Arrays.fill(firstHalfMean, 0);
        Arrays.fill(wholeMean, 0);
        // Example: index0 = 10 and index1 = 15 give middle = 12. The first half is samples 10 and 11,
        // and the whole window is 5 samples.
        int middle = (index0 + index1) / 2;
        int firstHalfSize = middle - index0;
        int windowSize = index1 - index0;
        // Rows are indexed data[axis][sample], and every index in the window must exist in all
        // three rows.
        for (int i = index0; i < index1; i++) {
            for (int j = 0; j < 3; j++) {
                if (i < middle) firstHalfMean[j] += data[j][i];
                wholeMean[j] += data[j][i];
            }
        }
        for (int i = 0; i < 3; i++) {
            // A one-sample window makes firstHalfSize zero, so the first-half means become NaN and so
            // does the angle.
            firstHalfMean[i] /= firstHalfSize;
            wholeMean[i] /= windowSize;
        }
        // The result lies between 0 and pi, and is 0 when both means point the same way.
        return Math.acos(Math.max(-1.0, Math.min(1.0, LogUtil2.dot(firstHalfMean, wholeMean)
                / (LogUtil2.norm(firstHalfMean) * LogUtil2.norm(wholeMean)))));
    }

    /** Observable whose changed flag can be set and cleared from outside. */
    public static class ChangeObservable extends Observable {
        /**
         * Observable keeps setChanged and clearChanged protected. These overrides make them
         * public, so outside code can mark a change before notifyObservers.
         */
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }

        @Override
        public synchronized void clearChanged() {
            super.clearChanged();
        }
    }
}
