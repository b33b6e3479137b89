/*
 * Parses a comma-separated answer string into four float edges in the order left, top, right,
 * bottom. An empty string or fewer than four parts raises FormatException.
 */
package app.model2;

import android.nfc.FormatException;

import common.util.AppUtils;

public class BoundingBoxAnswer {
    public float top;
    public float left;
    public float bottom;
    public float right;

    public BoundingBoxAnswer(String answer) throws FormatException {
        if (AppUtils.isEmpty(answer))
            throw new FormatException("Answer is empty");

        String[] parts = answer.split(",");
        if (parts.length < 4)
            throw new FormatException("Answer should be 4 points");
        // Parts after the fourth fall through the switch and are ignored, and a non-numeric part
        // throws NumberFormatException. Example: "0.1,0.2,0.9,0.8" gives left 0.1, top 0.2, right
        // 0.9 and bottom 0.8.
        for (int i = 0; i < parts.length; i++)
            switch (i) {
                case 0:
                    left = Float.parseFloat(parts[i]);
                    break;
                case 1:
                    top = Float.parseFloat(parts[i]);
                    break;
                case 2:
                    right = Float.parseFloat(parts[i]);
                    break;
                case 3:
                    bottom = Float.parseFloat(parts[i]);
                    break;
            }
    }
}
