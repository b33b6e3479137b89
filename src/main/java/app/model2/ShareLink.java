/*
 * Share-link record that can be built from a JSON object and that turns its stored date into a
 * color and a localized remaining-time label. The JSON constructor copies id, url, name, views,
 * time and a day-month-year expiration date into columnValues. Both display methods compute whole
 * days from now to getCreatedDate.
 */
package app.model2;

import android.content.Context;

import java.text.ParseException;

import org.json.JSONObject;

import app.core2.ColorRes;
import app.core2.StringIds;
import app.db.RecordId;
import common.util.AppUtils;

public class ShareLink extends ChatLink {

    public ShareLink (JSONObject $attributes) {
        super();
        if ($attributes == null) {
            AppUtils.throwNullArgument(ShareLink.class);
            throw null;
        }

        // optLong returns a primitive, so the boxed value is never null and a RecordId is always
        // built; a missing key gives id 0.
        Long $id = $attributes.optLong("share_link_id");
        columnValues.put(schema.oidColumn, $id != null ? new RecordId($id, schema) : null);

        String $shareUrl = $attributes.optString("share_url");
        columnValues.put(schema.shareUrlColumn, $shareUrl);

        String $shareLinkName = $attributes.optString("share_link_name");
        columnValues.put(schema.shareLinkNameColumn, $shareLinkName);

        Integer $shareLinkViews = $attributes.optInt("share_link_views");
        columnValues.put(schema.shareLinkViewsColumn, $shareLinkViews);

        Integer $shareLinkTime = $attributes.optInt("share_link_time");
        columnValues.put(schema.shareLinkTimeColumn, $shareLinkTime);

        // A missing date comes back from optString as an empty string, and that or any malformed
        // date makes parse throw ParseException. The stack trace is then printed and only the
        // expiration column is left unset.
        java.text.SimpleDateFormat $dateFormat = new java.text.SimpleDateFormat("dd-MM-yyyy");
        java.util.Date $shareLinkExpirationDate;
        try {
            $shareLinkExpirationDate = $dateFormat.parse($attributes.optString("share_link_expiration_date"));
            columnValues.put(schema.shareLinkExpirationColumn, $shareLinkExpirationDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public ShareLink () {
        super();
    }

    public int getRemainingColor(Context $context) {

        // Without a date the tie color is used.
        if(getCreatedDate() != null) {

            // Days are truncated toward zero: 20.9 days ahead gives 20 and the green color, 15.9
            // gives 15 and the error color, and a past date gives a negative or zero count and the
            // error color.
            long diff = getCreatedDate().getTime() - System.currentTimeMillis();
            long diffDays = diff / (1000l * 60l * 60l * 24l);

            if (getCreatedDate() != null)
                return $context.getResources().getColor(diffDays < 16l ? ColorRes.colorError: ColorRes.cpb_green);
            else
                return $context.getResources().getColor(ColorRes.blue_light);

        } else
            return $context.getResources().getColor(ColorRes.colorTie);
    }

    public String getExpirationText(Context $context) {
        // Without a date the indefinite text is returned.
        if (getCreatedDate() != null) {
            long diff = getCreatedDate().getTime() - System.currentTimeMillis();
            // Months and years are shown as decimals: 45 days gives 45 / 30 = 1.5 months and 730
            // gives 730 / 365 = 2 years, each formatted by AppUtils.formatDecimal. Exactly 30 and
            // 365 use the singular texts.
            long diffDays = diff / (1000l * 60l * 60l * 24l);
            // Case order matters: 0 gives an empty string, 1 the singular day text, and anything
            // under 30 the plural day count. Past dates give negative counts, so they also use the
            // plural day text.
            if (diffDays == 0)
                return "";
            else if (diffDays == 1)
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_DIA), 1);
            else if (diffDays < 30)
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_DIAS), diffDays);
            else if (diffDays == 30)
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_MES), 1);
            else if (diffDays < 365)
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_MESES), AppUtils.formatDecimal($context, diffDays / 30.));
            else if (diffDays == 365)
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_YEAR), 1);
            else
                return String.format($context.getResources().getConfiguration().locale,
                        AppUtils.translate(StringIds.TR_YEARS), AppUtils.formatDecimal($context, diffDays / 365.));
        } else
            return AppUtils.translate(StringIds.TR_INDEFINITE);

    }

    /** The name the user gave the link (share_link_name). */
    public String getName() {
        return getLabel();
    }

    /** When the link expires (share_link_expiration). */
    public java.util.Date getExpirationDate() {
        // Returns the same date the two display methods measure from.
        return getCreatedDate();
    }
}
