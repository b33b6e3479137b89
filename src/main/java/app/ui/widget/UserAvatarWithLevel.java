/*
 * Holds the views of an avatar that can carry a level badge or show initials, and binds them in
 * one of two ways. bindAvatar loads the avatar image, or the default avatar with a placeholder.
 * For a non-null user it also sets the level number, loads the user's image into the badge and
 * tints the badge background. bindInitials instead branches on whether the current QuizSession is
 * ready: it loads images when the session is not ready and shows an initials circle when it is.
 * Alias fields expose the same views under a second set of names, and show() makes the image and
 * level views visible again.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import app.core2.DrawableResources;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.HashtagItem;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.util.AppLog;

@SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
public class UserAvatarWithLevel
{
    // ---- Variables ------------------------------------------------------------------------------------------------------------------------------------

    public CircularImageView avatarImage;
    public CircularImageView levelBadge;
    public TextView levelText;
    public ImageView avatar_container_img;
    public TextView avatar_initials;
    // Hidden by bindInitials once the session is ready.
    public final View avatar_level;
    public ViewGroup level_container;
    public ViewGroup avatar_container;
    // The image, initials, level and level icon under the names the ranking podium shows them by.
    public View avatarView, initialsView, levelView, levelIconView;
    // The level container and badge under the names the ranking top holder hides them by.
    public View frameView, badgeView;

    // Supplies the default avatar URL, the background URL and the accent color.
    public final ColorSettings settingsManager = ColorSettings.getFirstInstance();

    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public UserAvatarWithLevel(View view)
    {
        // A lookup returns null when the layout lacks that id. bindAvatar tolerates a missing
        // levelText or level_container, but the other methods use every view without checks.
        avatarImage = view.findViewById(ViewIds.cimg_user_avatar_with_level_img);
        level_container = view.findViewById(ViewIds.relative_challenge_level);
        levelBadge = view.findViewById(ViewIds.img_challenge_user_level);
        levelText = view.findViewById(ViewIds.tv_challenge_user_level);
        avatar_container = view.findViewById(ViewIds.view_group_avatar_with_level);
        avatar_container_img = view.findViewById(ViewIds.user_avatar_with_level_group_circle);
        avatar_initials = view.findViewById(ViewIds.user_avatar_with_level_group_initials);
        avatar_level = view.findViewById(ViewIds.user_avatar_with_level_small_level);
        // The alias fields reference the same view objects, so changing visibility through one
        // name affects the other.
        avatarView = avatarImage;
        initialsView = avatar_initials;
        levelView = level_container;
        levelIconView = levelBadge;
        frameView = level_container;
        badgeView = levelBadge;
    }

    // ---- Methods --------------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("DefaultLocale")
    public void bindAvatar(Context context, String avatarUrl, HashtagItem user, boolean showLevelBadge)
    {
        // Draw contents
        try
        {
            BitmapTypeRequest glideRequest;
            // A null or blank avatarUrl loads the default avatar from the color settings instead.
            if (!AppUtils.isNullOrBlank(avatarUrl))
            {
                glideRequest = Glide.with(context).load(avatarUrl).asBitmap();
            }
            else
            {
                // Placeholder only for the default avatar
                glideRequest = Glide.with(context).load(settingsManager.getDefaultAvatar()).asBitmap();
                glideRequest.placeholder(DrawableResources.ic_placeholder);
            }
            glideRequest.into(avatarImage);
        }
        catch (Exception exception)
        {
            // An exception while starting the load is only printed, so the level binding below
            // still runs.
            exception.printStackTrace();
        }

        if (user != null)
        {
            if (user.getLevel() != null)
            {
                if (levelText != null)
                {
                    //Font
                    levelText.setTypeface(FontProvider.getInstance().condensedRegular);
                    // "%2d" pads single digits with a leading space: level 7 shows " 7" and level
                    // 12 shows "12".
                    levelText.setText(String.format("%2d", user.getLevel()));
                }

            }
            try
            {
                // The badge loads user.getAvatarUrl() with no placeholder and no blank check.
                Glide.with(context).load(user.getAvatarUrl()).asBitmap().into(levelBadge);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            // getHashCode() is used directly as the color int for the badge background.
            levelBadge.setBackgroundColor(user.getHashCode());
            levelBadge.setVisibility(View.VISIBLE);
        }
        else levelBadge.setVisibility(View.GONE);
        // The container is only ever hidden here, never shown. When user is non-null and
        // showLevelBadge is true its visibility is left alone, and show() can restore it.
        if (level_container != null)
        {
            if (user == null || !showLevelBadge)
                level_container.setVisibility(View.GONE);
        }
    }

    // Chooses the rendering by session readiness. Before the session is ready it loads
    // ownerAvatarUrl and the user's badge much as bindAvatar does. Once ready it hides the small
    // level view, shows the initials group and writes text into it.
    @SuppressLint("DefaultLocale")
    public void bindInitials(String ownerAvatarUrl, HashtagItem user, String text)
    {
        if (!QuizSession.getCurrent().isSessionReady())
        {
            try
            {
                // Only Glide's IllegalArgumentException is caught and logged here; other
                // exceptions propagate to the caller.
                BitmapTypeRequest builder = Glide.with(avatarImage.getContext()).load(ownerAvatarUrl).asBitmap();
                builder.placeholder(DrawableResources.ic_placeholder);
                builder.into(avatarImage);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
                AppLog.logDebug("UserAvatarWithLevel: onDestroy Glide load error");
            }
            //Font
            levelText.setTypeface(FontProvider.getInstance().condensedRegular);
            // A null user leaves the level text and badge unchanged rather than hiding them.
            if (user != null)
            {
                levelText.setText(String.format("%2d", user.getLevel()));
                try
                {
                    BitmapRequestBuilder builder = Glide.with(levelBadge.getContext()).load(user.getAvatarUrl()).asBitmap();
                    // dontAnimate makes the badge image appear without Glide's transition.
                    builder.dontAnimate();
                    builder.into(levelBadge);
                }
                catch (IllegalArgumentException ignored)
                {
                    AppLog.logDebug("UserAvatarWithLevel: onDestroy Glide load error");
                }
                levelBadge.setBackgroundColor(user.getHashCode());
            }
        }
        else //Session Ready
        {
            avatar_level.setVisibility(View.GONE);
            avatar_container.setVisibility(View.VISIBLE);

            if (settingsManager != null)
            {
                // With a background image set, the circle is tinted white and the initials take
                // the accent color. Otherwise both keep whatever colors they already have.
                if (!AppUtils.isNullOrBlank(settingsManager.getBackgroundUrl()))
                {
                    avatar_container_img.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                    avatar_initials.setTextColor(settingsManager.getAccentColor());
                }
            }

            avatar_initials.setText(text);
        }
    }

    // Restores the image, level container, badge and level text after earlier binds hid them. It
    // does not touch the initials group or avatar_level.
    public void show()
    {
        avatarImage.setVisibility(View.VISIBLE);
        level_container.setVisibility(View.VISIBLE);
        levelBadge.setVisibility(View.VISIBLE);
        levelText.setVisibility(View.VISIBLE);
    }
}
