/*
 * Turns review data into display text: a 0–5 star rating drawn as inline images, a fallback name
 * for an empty user, and a one-decimal score.
 */
package com.calvatro.physicalstore.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;

public class GradeHelper {

    public static CharSequence parseGrade(final Context context, int grade) {
        // The grade is clamped to 0..5 so the two loops below emit exactly five stars in all. For
        // example, 7 becomes 5 and -2 becomes 0.
        if (grade > 5) {
            grade = 5;
        } else if (grade < 0) {
            grade = 0;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < grade; i++) {
            // Each drawable resource id is written as the img src so the ImageGetter below can
            // parse it back into an id. A grade of 3 gives three filled stars, then two light
            // stars, each preceded by a non-breaking space.
            builder.append("&nbsp;").append("<img src=\"" + R.drawable.ic_star_fill + "\" />");
        }
        for (int i = 0; i < 5 - grade; i++) {
            builder.append("&nbsp;").append("<img src=\"" + R.drawable.ic_star_light + "\" />");
        }
        String textString = builder.toString();
        return Html.fromHtml(textString, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);

                Drawable d = context.getResources().getDrawable(id);
                int wh = (int) DensityUtils.dpToPx(context, 10.7f);
                d.setBounds(0, 0, wh, wh);
                return d;
            }
        }, null);
    }

    public static CharSequence gradeUserName(String userName) {
        return StringUtils.isEmpty(userName) ? "匿名" : userName;
    }

    public static CharSequence gradeToScore(int grade) {
        // Dividing by 1f yields a float, so a grade of 4 formats as "4.0".
        return String.format("%.1f", grade / 1f);
    }
}
