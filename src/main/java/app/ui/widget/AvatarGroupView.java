/*
 * Binds a group's member preview row: up to three circular avatars loaded through Glide, a rounded
 * counter badge, and a click on the whole row that opens the group's user list. The constructor
 * looks up the views and styles the counter text once. bindAvatars then decides on each call which
 * avatars and whether the badge are visible. It only ever hides avatar slots, while the badge is
 * both shown and hidden, so a reused row keeps any avatar slot an earlier call set to GONE.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import app.core2.DrawableResources;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.Navigator;

import java.util.ArrayList;

public class AvatarGroupView
{
    // ---- Variables ------------------------------------------------------------------------------------------------------------------------------------

    public CircularImageView firstAvatar;
    public CircularImageView secondAvatar;
    public CircularImageView thirdAvatar;
    public com.zenmeren.commons.widget.CircularImageView plusAvatar;
    public TextView plusText;
    /**
     * Each instance reads the color settings once; they supply the counter colors, the badge color
     * and the default avatar URL.
     */
    public ColorSettings settingsManager = ColorSettings.getFirstInstance();
    public View root;
    /**
     * Passed to the user-list screen when the row is clicked.
     */
    public Content groupInfo;

    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public AvatarGroupView(View view, Content group)
    {
        this.root = view;
        firstAvatar = view.findViewById(ViewIds.cimg_user_1);
        secondAvatar = view.findViewById(ViewIds.cimg_user_2);
        thirdAvatar = view.findViewById(ViewIds.cimg_user_3);
        plusAvatar = view.findViewById(ViewIds.cimg_user_plus);
        plusText = view.findViewById(ViewIds.cimg_user_plus_text);

        plusText.setTypeface(FontProvider.getInstance().medium);
        // settingsManager is already set here because field initializers run before the
        // constructor body.
        plusText.setTextColor(settingsManager.getIconColor());

        this.groupInfo = group;
    }

    // ---- Methods --------------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("DefaultLocale")
    public void bindAvatars(final Context context, ArrayList<UserProfile> avatars, int count)
    {
        // Nothing is bound while an Activity is finishing: the click listener and visibilities
        // stay as an earlier call left them.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener captures the context passed to this call, not one stored in the
                // object.
                Navigator.openUserList(context, 4, groupInfo);
            }
        });

        // avatars must be non-null. count drives only the badge and may be larger than
        // avatars.size().
        if (avatars.size() > 0)
        {
            // A slot is filled only when the profile has an avatar object. A blank URL falls back
            // to the default avatar, and the placeholder shows while the image loads.
            if (avatars.get(0).getAvatar() != null)
            {
                String avatarUrl1 = !AppUtils.isNullOrBlank(avatars.get(0).getAvatarUrl()) ? avatars.get(0).getAvatarUrl() : settingsManager.getDefaultAvatar();
                BitmapTypeRequest builder = Glide.with(context).load(avatarUrl1).asBitmap();
                builder.placeholder(DrawableResources.ic_placeholder);
                builder.into(firstAvatar);
            }
            else firstAvatar.setVisibility(View.GONE);

            // The size check guards the get: with two profiles the third slot is hidden, and
            // profiles past the third are never shown.
            if (avatars.size() > 1 && avatars.get(1).getAvatar() != null)
            {
                String avatarUrl2 = !AppUtils.isNullOrBlank(avatars.get(1).getAvatarUrl()) ? avatars.get(1).getAvatarUrl() : settingsManager.getDefaultAvatar();
                BitmapTypeRequest builder = Glide.with(context).load(avatarUrl2).asBitmap();
                builder.placeholder(DrawableResources.ic_placeholder);
                builder.into(secondAvatar);
            }
            else secondAvatar.setVisibility(View.GONE);

            if (avatars.size() > 2 && avatars.get(2).getAvatar() != null)
            {
                String avatarUrl3 = !AppUtils.isNullOrBlank(avatars.get(2).getAvatarUrl()) ? avatars.get(2).getAvatarUrl() : settingsManager.getDefaultAvatar();
                BitmapTypeRequest builder = Glide.with(context).load(avatarUrl3).asBitmap();
                builder.placeholder(DrawableResources.ic_placeholder);
                builder.into(thirdAvatar);
            }
            else thirdAvatar.setVisibility(View.GONE);

            // The counter is rounded down to a multiple of 25: count 67 shows "50" and count 25
            // shows "25". Below 25 the badge is hidden.
            if (count >= 25)
            {
                // The badge background and its text color are both set again on every bind.
                plusAvatar.setBackground(AppUtils.createRoundedBackground(settingsManager.getTextColor(), 0, 300));
                plusText.setTextColor(settingsManager.getIconColor());
                plusText.setText(Integer.toString((count / 25) * 25));
                plusAvatar.setVisibility(View.VISIBLE);
                plusText.setVisibility(View.VISIBLE);
            }
            else
            {
                plusAvatar.setVisibility(View.GONE);
                plusText.setVisibility(View.GONE);
            }
        }
        else
        {
            // An empty list hides every view in the row, whatever count is.
            firstAvatar.setVisibility(View.GONE);
            secondAvatar.setVisibility(View.GONE);
            thirdAvatar.setVisibility(View.GONE);
            plusAvatar.setVisibility(View.GONE);
            plusText.setVisibility(View.GONE);
        }
    }
}
