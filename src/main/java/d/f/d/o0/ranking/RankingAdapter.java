/*
 * Feeds a list view with ranking rows in one of two modes: friend rows built from RankingUser
 * entries, or group rows built from RankingGroup entries, with an optional load-more footer after
 * them. setRanking picks the mode and fills the matching list, and it must run before group rows
 * are drawn because they read ranking.userPosition. getCount, getItem, getItemId and getView share
 * one rule: positions past the data are the footer. Row taps reach onClick, which either offers a
 * challenge dialog or opens the tapped user's profile.
 */
package d.f.d.o0.ranking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.DimenIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.availability.GameAvailability;
import app.dialog.GameState;
import app.model2.ColorSettings;
import app.model2.HashtagItem;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.ranking.RankingSession;
import ranking.data.RankingGroup;
import ranking.data.RankingStandings;
import ranking.data.RankingUser;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.ui.widget.UserAvatarWithLevel;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

public class RankingAdapter extends BaseAdapter implements View.OnClickListener {
   /**
    * Rows for friend mode; setRanking appends to this list.
    */
   public ArrayList<RankingUser> friends = new ArrayList();
   public ArrayList<RankingGroup> rankings = new ArrayList();
   public ColorSettings config;
   public Context context;
   /**
    * Footer background color, read only when a footer view is inflated, so changing it later
    * affects only newly inflated footers.
    */
   public int footerBackground;
   /**
    * Chooses which list backs the rows; set by setRanking.
    */
   public boolean showFriends;
   /**
    * When true, one extra position after the data holds the load-more footer.
    */
   public boolean showLoadMore;
   public QuizSession session;
   /**
    * One-based rank of the current user, compared with position + 1 to keep the friends icon on
    * that row; the first constructor leaves it at 0, which matches no row.
    */
   public long userRank;
   /**
    * Set by setRanking; group rows read its userPosition, so it must be non-null before they are
    * drawn.
    */
   public RankingStandings ranking;

   /**
    * Leaves userRank at 0 and showLoadMore off; colors and session are read once, here.
    */
   public RankingAdapter(Context _context) {
      this.context = _context;
      this.config = ColorSettings.getFirstInstance();
      this.session = QuizSession.getCurrent();
      this.showLoadMore = false;
      this.footerBackground = this.config.getAccentColor();
   }

   public RankingAdapter(Context context, long userRank) {
      this.context = context;
      this.config = ColorSettings.getFirstInstance();
      this.session = QuizSession.getCurrent();
      this.showLoadMore = false;
      this.footerBackground = this.config.getAccentColor();
      this.userRank = userRank;
   }

   /**
    * Reuses convertView only if it already carries a FooterHolder; otherwise inflates and styles a
    * new footer. Because every row reports the same view type, the list may hand a friend or group
    * row in here.
    */
   public final View createFooterView(View convertView) {
      if (convertView == null || !(convertView.getTag() instanceof RankingAdapter.FooterHolder)) {
         convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(LayoutIds.item_footer_load_more, null);
         RankingAdapter.FooterHolder holder = new RankingAdapter.FooterHolder();
         holder.label = (TextView)convertView.findViewById(ViewIds.tv_item_footer_load_more);
         holder.label.setTypeface(FontProvider.getInstance().condensedBold);
         holder.label.setText(AppUtils.getString(StringIds.TR_VER_SIGUIENTES));
         holder.label.setTextColor(this.config.getIconColor());
         convertView.setBackground(AppUtils.createBackground(this.footerBackground, 0, 0));
         convertView.setTag(holder);
      }

      return convertView;
   }

   @Override
   public int getCount() {
      // Example: 5 friends with showLoadMore true gives 6, and position 5 is the footer.
      int footerSize = this.showLoadMore ? 1 : 0;
      return this.showFriends ? this.friends.size() + footerSize : this.rankings.size() + footerSize;
   }

   @Override
   public Object getItem(int position) {
      if (this.showFriends) {
         // The bound leaves out the footer slot, so the footer position and negative positions
         // return null.
         if (position >= 0 && position < this.getCount() - (this.showLoadMore ? 1 : 0)) {
            return this.friends.get(position);
         }
      } else if (position >= 0 && position < this.getCount() - (this.showLoadMore ? 1 : 0)) {
         return this.rankings.get(position);
      }

      return null;
   }

   @Override
   public long getItemId(int position) {
      // Footer and out-of-range positions get id 0; data rows use the item's hashCode, so equal
      // items share an id.
      int footerSize = this.showLoadMore ? 1 : 0;
      if (this.showFriends) {
         return position >= 0 && position < this.getCount() - footerSize ? ((RankingUser)this.friends.get(position)).hashCode() : 0L;
      } else {
         return position >= 0 && position < this.getCount() - footerSize ? ((RankingGroup)this.rankings.get(position)).hashCode() : 0L;
      }
   }

   @Override
   public int getItemViewType(int position) {
      // Returns the BaseAdapter default, one view type for all rows, which is why each row builder
      // checks the recycled view's holder type before reusing it.
      return super.getItemViewType(position);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      if (this.showFriends) {
         // Out-of-range positions, including the footer slot, are drawn as the footer.
         if (position < 0 || position >= this.getCount() - (this.showLoadMore ? 1 : 0)) {
            return this.createFooterView(convertView);
         }

         RankingUser user = (RankingUser)this.getItem(position);
         view = convertView;
         RankingAdapter.FriendHolder holder;
         // A recycled view is reused only when it was built as a friend row; footer or group views
         // are replaced by a fresh inflation.
         if (convertView == null || !(convertView.getTag() instanceof RankingAdapter.FriendHolder)) {
            view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(LayoutIds.item_ranking_friend, null);
            holder = new RankingAdapter.FriendHolder();
            view.setMinimumHeight(AppUtils.dp(93));
            holder.chatNotification = (ImageView)view.findViewById(ViewIds.iv_friend_chat_notification);
            holder.connectedIcon = (ImageView)view.findViewById(ViewIds.iv_connected);
            holder.position = (TextView)view.findViewById(ViewIds.tv_item_friend_user_position_number);
            holder.positionLabel = (TextView)view.findViewById(ViewIds.tv_item_friend_user_position);
            holder.position.setTypeface(FontProvider.getInstance().bold);
            holder.positionLabel.setTypeface(FontProvider.getInstance().bold);
            holder.position.setVisibility(View.VISIBLE);
            holder.avatar = new UserAvatarWithLevel(view.findViewById(ViewIds.view_item_friend_user_image));
            holder.following = (TextView)view.findViewById(ViewIds.tv_following);
            holder.following.setTextColor(this.config.getTextColor());
            holder.name = (TextView)view.findViewById(ViewIds.tv_item_friend_name_surname);
            holder.name.setTypeface(FontProvider.getInstance().bold);
            holder.points = (TextView)view.findViewById(ViewIds.tv_item_friend_user_points);
            holder.points.setTypeface(FontProvider.getInstance().regular);
            holder.points.setMaxLines(1);
            holder.points.setVisibility(View.VISIBLE);
            holder.group = (TextView)view.findViewById(ViewIds.tv_item_friend_user_group);
            holder.group.setTypeface(FontProvider.getInstance().regular);
            holder.group.setMaxLines(1);
            view.findViewById(ViewIds.container_basic_info);
            holder.root = view;
            holder.root.setBackgroundColor(-1);
            // Binding a user replaces this tag with the RankingUser, which onClick reads back.
            holder.root.setTag("OPEN_PROFILE");
            // The profile click listener is attached only when a session exists and reports
            // isFirstChecked at inflation time; a recycled holder keeps the choice made then.
            if (this.session != null && this.session.isFirstChecked()) {
               holder.root.setOnClickListener(this);
            }

            view.setTag(holder);
         } else {
            holder = (RankingAdapter.FriendHolder)convertView.getTag();
         }

         QuizSession iSession = this.session;
         int bgColor = 0;
         UserProfile currentUser = SessionManager.getInstance().getUser();
         if (user != null) {
            holder.following.setText(AppUtils.getString(StringIds.TR_SIGUIENDO));
            holder.following.setTypeface(FontProvider.getInstance().medium);
            holder.following.setTextColor(this.config.getTextColor());
            holder.following.setVisibility(user.following ? 0 : 8);
            // The full name is used when either part is present, with a blank part becoming an
            // empty string, so name "Ana" with a blank last name shows "Ana " with a trailing
            // space. Otherwise the username is used, and the line is hidden when that is blank
            // too.
            if (!AppUtils.isBlank(user.name) || !AppUtils.isBlank(user.lastName)) {
               holder.name.setText(String.format("%s %s", !AppUtils.isBlank(user.name) ? user.name : "", !AppUtils.isBlank(user.lastName) ? user.lastName : ""));
               holder.name.setVisibility(View.VISIBLE);
            } else if (AppUtils.isBlank(user.username)) {
               holder.name.setVisibility(View.GONE);
            } else {
               holder.name.setText(AppUtils.formatName(user.username));
               holder.name.setVisibility(View.VISIBLE);
            }

            if (!AppUtils.isBlank(user.getCategoryItemTitle())) {
               holder.group.setText(user.getCategoryItemTitle());
               holder.group.setVisibility(View.VISIBLE);
            } else {
               holder.group.setVisibility(View.GONE);
            }

            holder.connectedIcon.setVisibility(user.connected ? 0 : 8);
            // The rank shown is one-based: position 0 displays 1.
            holder.position.setText(String.valueOf(position + 1));
            int posColor = this.config.getTextColor();
            // The first three rows get gold, silver and bronze label colors; from position 3 on,
            // the label uses the text color.
            if (position == 0) {
               posColor = this.context.getResources().getColor(ColorRes.rankingGold);
            } else if (position == 1) {
               posColor = this.context.getResources().getColor(ColorRes.rankingSilver);
            } else if (position == 2) {
               posColor = this.context.getResources().getColor(ColorRes.rankingBronze);
            }

            holder.positionLabel.setTextColor(posColor);
            // Level badge for the avatar; it is passed only when the session has a bonus,
            // otherwise the avatar is bound without a level.
            HashtagItem lvl = new HashtagItem();
            lvl.setIcon(user.getLevelIcon());
            lvl.setLevel(Integer.valueOf(user.level));
            lvl.setColor(user.getLevelColor());
            // A null session is treated as having no bonus.
            boolean bonus = this.session != null && this.session.hasBonus();
            if (bonus) {
               holder.avatar.bindAvatar(this.context, user.icon, lvl, true);
            } else {
               holder.avatar.bindAvatar(this.context, user.icon, null, false);
            }

            holder.chatNotification.setVisibility(user.getChatNotifications() != 0 ? 0 : 8);
            if (user.pointsUnit != null) {
               // points unit by ordinal: 0 locale-formatted points, 3 milliseconds, 4 percentage
               switch(user.pointsUnit.ordinal()) {
               // Percentage: points are cut to an int, so 75.9 shows as "75%".
               case 4:
                  holder.points.setText(String.format("%s%%", (int)user.points));
                  break;
               // Java switch matching ignores case order, so default handles every ordinal other
               // than 0, 3 and 4. The label takes the integer points; if Formatter rejects a
               // conversion in it, the fallback puts the number in place of a literal %s.
               default:
                  try {
                     holder.points.setText(String.format(AppUtils.getString(user.pointsUnit.labelResId), (int)user.points));
                  } catch (UnknownFormatConversionException ex) {
                     holder.points.setText(AppUtils.getString(user.pointsUnit.labelResId).replace("%s", Integer.toString((int)user.points)));
                  }
                  break;
               // Milliseconds are shown as seconds: 1500 is passed to the label as 1.5.
               case 3:
                  try {
                     holder.points.setText(String.format(AppUtils.getString(user.pointsUnit.labelResId), user.points / 1000.0D));
                  } catch (UnknownFormatConversionException ex) {
                     holder.points.setText(AppUtils.getString(user.pointsUnit.labelResId).replace("%s", Double.toString(user.points / 1000.0D)));
                  }
                  break;
               // The label's %d is rewritten to %s so the string from formatPoints can be
               // inserted, using the locale from the context's configuration.
               case 0:
                  try {
                     holder.points.setText(String.format(this.context.getResources().getConfiguration().locale, AppUtils.getString(user.pointsUnit.labelResId).replace("%d", "%s"), AppUtils.formatPoints(this.context, user.points)));
                  } catch (UnknownFormatConversionException ex) {
                     holder.points.setText(AppUtils.getString(user.pointsUnit.labelResId).replace("%d", "%s").replace("%s", AppUtils.formatPoints(this.context, user.points)));
                  }
               }
            }

            // Stores the user for onClick, replacing the OPEN_PROFILE marker; user.id must be
            // non-null for the comparison below.
            holder.root.setTag(user);
            // The signed-in user's own row is tinted with the text color at alpha 25; every other
            // row gets the ranking background color, which both remaining branches choose.
            if (user.id.longValue() == SessionManager.getInstance().getUserId()) {
               bgColor = AppUtils.withAlpha(this.config.getTextColor(), 25);
            } else if (iSession != null && iSession.isPending() && iSession.isValid(currentUser)) {
               iSession.isActive().booleanValue();
               bgColor = this.context.getResources().getColor(ColorRes.colorRankingBackground);
            } else {
               bgColor = this.context.getResources().getColor(ColorRes.colorRankingBackground);
            }

            view.setBackgroundColor(bgColor);
         }

         return view;
      } else if (position >= 0 && position < this.getCount() - (this.showLoadMore ? 1 : 0)) {
         view = convertView;
         RankingAdapter.DetailHolder holderx;
         // A recycled view is reused only when it was built as a group row.
         if (convertView == null || !(convertView.getTag() instanceof RankingAdapter.DetailHolder)) {
            view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(LayoutIds.item_ranking_detail, null);
            holderx = new RankingAdapter.DetailHolder();
            holderx.positionContainer = (FrameLayout)view.findViewById(ViewIds.item_rkdetail_user_position_container);
            holderx.positionValue = (TextView)view.findViewById(ViewIds.item_rkdetail_user_position_value);
            holderx.positionValue.setTypeface(FontProvider.getInstance().condensedBold);
            holderx.username = (TextView)view.findViewById(ViewIds.item_rkdetail_username);
            holderx.username.setTypeface(FontProvider.getInstance().regular);
            holderx.points = (TextView)view.findViewById(ViewIds.item_rkdetail_user_points);
            holderx.points.setTypeface(FontProvider.getInstance().italic);
            holderx.action = (TextView)view.findViewById(ViewIds.tv_item_friend_action);
            holderx.friendsIcon = (ImageView)view.findViewById(ViewIds.item_rkdetail_friends_icon);
            view.setTag(holderx);
         } else {
            holderx = (RankingAdapter.DetailHolder)convertView.getTag();
         }

         RankingGroup group = (RankingGroup)this.getItem(position);
         if (group != null) {
            holderx.username.setText(AppUtils.formatName(group.name));
            // With a restricted session and friends hidden, the friends icon shows only on the row
            // whose one-based position equals userRank; for example, userRank 3 keeps it on
            // position 2.
            if (QuizSession.getCurrent().isRestricted() && !QuizSession.getCurrent().isFriendsVisible() && this.userRank != (long)(position + 1)) {
               holderx.friendsIcon.setVisibility(View.GONE);
            } else {
               holderx.friendsIcon.setVisibility(View.VISIBLE);
            }

            // Same unit mapping as friend rows, but group.pointsUnit must be non-null here, and a
            // format error in the label propagates out of getView.
            switch(group.pointsUnit.ordinal()) {
            case 4:
               holderx.points.setText(String.format("%s %%", (int)group.points));
               break;
            default:
               holderx.points.setText(String.format(AppUtils.getString(group.pointsUnit.labelResId), (int)group.points));
               break;
            case 3:
               holderx.points.setText(String.format(AppUtils.getString(group.pointsUnit.labelResId), group.points / 1000.0D));
               break;
            case 0:
               holderx.points.setText(String.format(this.context.getResources().getConfiguration().locale, AppUtils.getString(group.pointsUnit.labelResId).replace("%d", "%s"), AppUtils.formatPoints(this.context, group.points)));
            }

            // The position number is one-based, as in friend rows.
            holderx.positionValue.setText(String.valueOf(position + 1));
            if (this.config != null) {
               // The position badge takes its color from the current RankingSession category.
               holderx.positionContainer.setBackground(AppUtils.createBackground(RankingSession.getInstance().category.color, AppUtils.dp(0), AppUtils.dp((int)this.context.getResources().getDimension(DimenIds.action_img))));
            }

            holderx.action.setVisibility(View.GONE);
            // Highlights the row whose one-based position equals ranking.userPosition; this
            // dereferences ranking, so setRanking must have supplied one first.
            view.setBackgroundColor(this.ranking.userPosition.longValue() == (long)(position + 1) ? AppUtils.withAlpha(this.config.getTextColor(), 25) : this.context.getResources().getColor(ColorRes.colorRankingBackground));
         }

         return view;
      } else {
         return this.createFooterView(convertView);
      }
   }

   @Override
   @SuppressLint("StringFormatInvalid")
   public void onClick(View v) {
      // A tap on a view with the action id offers a challenge, and the view's tag must be the
      // RankingUser. GameAvailability decides whether play is allowed; when it is blocked, its
      // message is shown instead.
      if (v.getId() == ViewIds.tv_item_friend_action) {
         try {
            RankingUser user = (RankingUser)v.getTag();
            GameAvailability availability = new GameAvailability(this.session, SessionManager.getInstance().getUser());
            if (user != null) {
               if (availability.canPlayGame()) {
                  // On accept, a minimal profile with a level tag is built for the challenged user
                  // and stored in GameState.instance.currentTest before category selection opens;
                  // the cast requires the context to be an Activity.
                  AppUtils.showAlert(this.context, AppUtils.getString(StringIds.TR_RETAR), String.format(AppUtils.getFormatString(StringIds.TR_QUIERES_RETAR_AL_USUARIO_X_PLACEHOLDER), user.username), AppUtils.getString(StringIds.TR_ACEPTAR), AppUtils.getString(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        UserProfile temp = new UserProfile();
                        temp.setId(user.id);
                        temp.setUsername(user.username);
                        temp.setIcon(user.icon);
                        HashtagItem tag = new HashtagItem();
                        tag.setIcon(user.icon);
                        tag.properties.put(tag.keys.COLOR, "0000FF");
                        tag.properties.put(tag.keys.LEVEL, user.level);
                        tag.setExpiry(Long.MAX_VALUE);
                        tag.prepare();
                        tag.commit();
                        temp.setLevelItem(tag);
                        GameState.instance.currentTest = temp;
                        Navigator.openSelectPlayCategory((Activity)RankingAdapter.this.context);
                     }
                  });
               } else {
                  AppUtils.showAlert(this.context, availability.getBlockedMessage(), AppUtils.getString(StringIds.TR_ACEPTAR));
               }
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      } else {
         // Any other view id, such as a friend row root, opens the tagged user's profile; the tag
         // must be a RankingUser with a non-null id, or this throws.
         RankingUser user = (RankingUser)v.getTag();
         Navigator.openProfileWithChat((Activity)this.context, user.id.longValue(), false, null, false, null);
      }

   }

   /**
    * Chooses the mode from which lists have entries: users alone, or users with groups, give
    * friend mode; groups alone give group mode; neither gives friend mode with nothing added.
    * Entries are appended to what the lists already hold. A null argument only refreshes the list
    * and keeps the previous ranking.
    */
   public void setRanking(RankingStandings _ranking) {
      if (_ranking != null) {
         this.ranking = _ranking;
         // Users present and groups null or empty: friend mode, with its own refresh and an early
         // return.
         if (_ranking.topUsers != null && _ranking.topUsers.size() > 0 && (_ranking.topGroups == null || _ranking.topGroups.size() == 0)) {
            this.showFriends = true;
            this.friends.addAll(_ranking.topUsers);
            this.notifyDataSetChanged();
            return;
         }

         if (_ranking.topGroups != null && _ranking.topGroups.size() > 0) {
            // When both lists are present, friend mode is chosen and the users are shown.
            if (_ranking.topUsers != null && _ranking.topUsers.size() != 0) {
               this.showFriends = true;
               this.friends.addAll(_ranking.topUsers);
            } else {
               this.showFriends = false;
               this.rankings.addAll(_ranking.topGroups);
            }
         } else {
            // Reached when both topGroups and topUsers are null or empty; the lists keep their
            // current contents.
            this.showFriends = true;
         }
      }

      this.notifyDataSetChanged();
   }

   /**
    * Cached views of one group row, stored as the row's tag so a recycled view skips the lookups.
    */
   public static class DetailHolder {
      public FrameLayout positionContainer;
      public TextView positionValue;
      public TextView username;
      public TextView points;
      public TextView action;
      public ImageView friendsIcon;
      private DetailHolder() {
      }
   }

   /**
    * Its presence as a tag marks a view as a footer for the reuse check in createFooterView.
    */
   public static class FooterHolder {
      public TextView label;
      private FooterHolder() {}
   }

   /**
    * Cached views of one friend row; finding this type on a recycled view tells getView it can
    * reuse it as a friend row.
    */
   public static class FriendHolder {
      public TextView position;
      public TextView positionLabel;
      public UserAvatarWithLevel avatar;
      public TextView name;
      public TextView points;
      public TextView group;
      public View root;
      public ImageView connectedIcon;
      public ImageView chatNotification;
      public TextView following;

      private FriendHolder() {
      }
   }
}
