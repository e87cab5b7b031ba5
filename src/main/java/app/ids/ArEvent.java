package app.ids;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Locale;

/**
 * Event that holds activity recognition scores and the type derived from them.
 */
public final class ArEvent extends BaseEvent
        implements EventListener.Callback2 {

    private double[] scores = new double[7];
    private int type;
    private double confidence;
    private int subType;
    private double subConfidence;

    public Bundle extras;

    /**
     * Classifying all zeros leaves type and subType at 0 with confidence 0, so a new event reads
     * as unclassified.
     */
    public ArEvent() {
        extras = new Bundle();
        time = System.currentTimeMillis();
        Arrays.fill(scores, 0);
        classify(scores);
        extras.clear();
    }

    @Override
    public final int getSubType() {
        return subType;
    }

    /**
     * Checks for NaN's in given array.
     *
     * @param a: Array to check.
     * @return true if one or more NaN's are present.
     */
    public static boolean hasNaN(double[] a) {
        for (int i = 0; i < a.length; i++) {
            if (Double.isNaN(a[i])) return true;
        }
        return false;
    }

    /**
     * Classify activity.
     *
     * @param array: Probability for each activity given.
     */
    public final void classify(double[] array) {
        // The input needs at least seven entries. Only the first seven are kept, but the NaN check
        // below scans the whole input.
        System.arraycopy(array, 0, scores, 0, scores.length);

        // A NaN anywhere forces type and subType to 0. Only an exact 1.0 in the first or last
        // score counts as certain.
        boolean isNullOrUnknown = hasNaN(array);

        // Neither the first nor the last score is certain: pick the strongest group
        if (scores[0] != 1.0 && scores[6] != 1.0 && !isNullOrUnknown) {
            // Example: scores {0, .1, .2, .15, .2, .25, .1} give groups 100 = 0.1, 300 = 0.35 and
            // 200 = 0.45. That makes type 200 with confidence 0.45. The best single score is index
            // 5 at 0.25, which is below 0.4, so subType is 0.
            int best = 1;
            double groupScore = scores[1];
            double group300 = scores[3] + scores[4];
            double group200 = scores[2] + scores[5];
            int groupType = 100;

            // Comparisons are strict, so on a tie the earlier group wins: 100 over 300, and 300
            // over 200.
            if (group300 > groupScore) {
                groupType = 300;
                groupScore = group300;
            }

            if (group200 > groupScore) {
                groupType = 200;
                groupScore = group200;
            }

            confidence = groupScore;
            type = confidence < 0.4 ? 0 : groupType;

            // SUB TYPE: strongest single score among indices 1..5
            for (int i = 2; i <= 5; i++) {
                if (scores[i] > scores[best]) best = i;
            }
            // The loop's strict comparison keeps the lower index on ties.
            subConfidence = scores[best];
            subType = subConfidence < 0.4 ? 0 : best;
            return;
        }

        // First score certain or NaN present gives 0, otherwise the last score is certain
        type = scores[0] != 1.0 && !isNullOrUnknown ? 400 : 0;
        confidence = type == 0 ? 0.0 : 1.0;
        subType = scores[0] == 1.0 || isNullOrUnknown ? 0 : 6;
        subConfidence = subType != 0 ? 1.0 : 0.0;
    }

    @Override
    public final String toString() {
        // For type 0 the printed confidence is 1 minus the stored value, so a stored 0.3 prints as
        // 0.7000.
        return String.format(Locale.ENGLISH, "ArEvent{time=%d, type=%d, conf=%.4f, desc=%s, " +
                        "subType=%d, subConf=%.4f, subDesc=%s}",
                time,
                type, type == 0 ? (1 - confidence) : confidence, EventDescriptions.describe(type),
                subType, subType == 0 ? (1 - subConfidence) : subConfidence,
                EventDescriptions.describe(subType));
    }
}
