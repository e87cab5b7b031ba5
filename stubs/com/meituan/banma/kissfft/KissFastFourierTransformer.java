/*
 * Stand-in for the KissFFT native library wrapper (com.meituan.banma.kissfft), which no registry
 * serves: the forward discrete Fourier transform of real samples, computed in Java (commons-math3's
 * FFT for power-of-two lengths, a direct sum otherwise). The result has one value per sample.
 */
package com.meituan.banma.kissfft;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

public class KissFastFourierTransformer {

    public Complex[] transform(double[] data) {
        int n = data.length;
        if (n > 0 && (n & (n - 1)) == 0) {
            return new FastFourierTransformer(DftNormalization.STANDARD).transform(data, TransformType.FORWARD);
        }
        Complex[] out = new Complex[n];
        for (int k = 0; k < n; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * t * k / n;
                re += data[t] * Math.cos(angle);
                im += data[t] * Math.sin(angle);
            }
            out[k] = new Complex(re, im);
        }
        return out;
    }
}
