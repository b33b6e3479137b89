/*
 * Binds a two-section challenge list in a RecyclerView: pending challenges first, then history,
 * each section taking at least one row so its header can show even when the list is empty.
 * getItemCount, getItemViewType and onBindViewHolder share the same section arithmetic, and
 * binding uses it to pick a ChatNotifier for a position, then fills one shared row layout and
 * shows or hides its header and game parts. Row buttons check connectivity and GameAvailability,
 * then either fill the shared GameState singleton and open the challenge game, or pass the
 * challenge id to the listener. Confirmation and blocked-play dialogs are shown only while the
 * context is an Activity that is not finishing.
 */
package app.challenges;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import analytics.AnalyticsManager;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.availability.GameAvailability;
import app.dialog.GameState;
import app.menu.ChallengesFragment;
import app.model2.ChatNotifier;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.Navigator;
import app.session.SessionManager;
import app.content.marker.Displayable;
import app.ui.widget.UserAvatarWithLevel;
import app.dialog2.NetworkConnectionDialog;
import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UnknownFormatConversionException;

/**
 * The list fields below are public and are read on every count and bind, so changes to them show
 * only after the adapter is notified.
 */
public class ChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    /**
     * Declares no methods; the click handlers use the listener only through a cast to
     * ChallengesFragment.
     */
    public interface ChallengeListener {
    }

    /**
     * Holds every view of the item_challenge layout; each row has both a header part and a game
     * part, and binding hides whichever part the position does not need.
     */
    public static class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup headerContainer;
        public TextView headerTitle;
        public TextView headerCount;

        public ViewGroup gameContainer;
        public TextView datetimeView;
        public UserAvatarWithLevel userAvatar;
        public TextView usernameView;
        public ImageView categoryIcon;
        public TextView categoryView;
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public TextView pointsView;
        public Button actionButton;

        /**
         * Looks up the views once and sets their fonts; the header text takes the icon color from
         * the first ColorSettings instance, or black when there is none.
         */
        public ChallengeViewHolder(View view) {
            super(view);
            ColorSettings preferences = ColorSettings.getFirstInstance();
            headerContainer = (ViewGroup) view.findViewById(ViewIds.container_challenge_header);
            gameContainer = (ViewGroup) view.findViewById(ViewIds.container_challenge_game);

            datetimeView = (TextView) view.findViewById(ViewIds.tv_challenge_datetime);
            datetimeView.setTypeface(FontProvider.getInstance().lightItalic);

            headerTitle = view.findViewById(ViewIds.tv_item_challenge_header_title);
            headerTitle.setTypeface(FontProvider.getInstance().regular);
            headerCount = view.findViewById(ViewIds.tv_item_challenge_header_count);
            headerCount.setTypeface(FontProvider.getInstance().regular);

            // Wraps the avatar container so binding can pass the avatar URL and level through one
            // bindAvatar call.
            this.userAvatar = new UserAvatarWithLevel(view.findViewById(ViewIds.container_challenge_user_image));
            usernameView = (TextView) view.findViewById(ViewIds.tv_challenge_username);
            usernameView.setTypeface(FontProvider.getInstance().medium);
            categoryIcon = (ImageView) view.findViewById(ViewIds.img_challenge_category);
            categoryView = (TextView) view.findViewById(ViewIds.tv_challenge_category);
            categoryView.setTypeface(FontProvider.getInstance().regular);

            icon1 = (ImageView) view.findViewById(ViewIds.img_item_challenge_icon_1);
            icon2 = (ImageView) view.findViewById(ViewIds.img_item_challenge_icon_2);
            icon3 = (ImageView) view.findViewById(ViewIds.img_item_challenge_icon_3);

            pointsView = (TextView) view.findViewById(ViewIds.tv_challenge_points);
            pointsView.setTypeface(FontProvider.getInstance().italic);

            actionButton = (Button) view.findViewById(ViewIds.btn_challenge_action);
            actionButton.setTypeface(FontProvider.getInstance().medium);
            actionButton.setTextColor(Color.WHITE);

            if (preferences != null) {
                headerTitle.setTextColor(preferences.getIconColor());
                headerCount.setTextColor(preferences.getIconColor());
            } else {
                headerTitle.setTextColor(Color.BLACK);
                headerCount.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Must be an Activity for the confirmation and blocked-play dialogs to appear, because the
     * checks below skip them otherwise; it also supplies resources, the locale and the navigation
     * target.
     */
    public Context context;
    /**
     * The no-argument Handler constructor uses the current thread's Looper, so the adapter must be
     * built on a thread that has one; it defers the blocked-play message to a later pass of that
     * loop.
     */
    public Handler handler;
    /**
     * The click handlers cast this to ChallengesFragment, so any other implementation throws
     * ClassCastException when a result button or row is tapped; when it is null, those taps do
     * nothing.
     */
    public ChallengeListener listener;

    /**
     * First section: the pending row at position p binds pendingChallenges.get(p).
     */
    public List<ChatNotifier> pendingChallenges;
    public List<ChatNotifier> sentChallenges;
    /**
     * Second section: a history row binds the index given by its position minus the pending
     * section size.
     */
    public List<ChatNotifier> historyChallenges;
    public List<ChatNotifier> closedChallenges;

    /**
     * Binding reads this without a null check, so it must be set before any row is bound.
     */
    public ColorSettings preferences;
    /**
     * Built once from the session config and the current user; canPlayGame is asked at bind time
     * to color buttons and again at click time, so a button drawn while play was allowed still
     * shows the blocked message once play is blocked.
     */
    public GameAvailability limiter;

    /**
     * The lists start empty, so until they are filled the adapter shows just the two header rows
     * with no challenges.
     */
    public ChallengeAdapter(Context context, ChallengeListener listener) {
        this.listener = listener;
        this.context = context;

        this.handler = new Handler();

        preferences = ColorSettings.getFirstInstance();
        QuizSession appConfig = QuizSession.getCurrent();

        pendingChallenges = new ArrayList<>();
        sentChallenges = new ArrayList<>();
        historyChallenges = new ArrayList<>();
        closedChallenges = new ArrayList<>();

        limiter = new GameAvailability(appConfig, SessionManager.getInstance().getUser());
    }

    @Override
    public int getItemCount() {
        // Each section adds its challenge count, or 1 when empty, so its header row still exists.
        // Example: 3 pending and 0 history give 3 + 1 = 4 rows; both empty give 2.
        int sections = 0;

        sections += pendingChallenges.size() > 0 ? pendingChallenges.size() : 1;
        sections += historyChallenges.size() > 0 ? historyChallenges.size() : 1;
        return sections;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same minimum-one section size as getItemCount. With 3 pending, position 0 is
        // type 0, positions 1 and 2 are type 2, position 3 is type 1 and later positions are type
        // 3. With no pending, the size is 1, so position 1 is the history header.
        int pending = (pendingChallenges.size() > 0 ? pendingChallenges.size() : 1);

        if (position == 0) {
            return 0; //header pending
        } else if (position == pending) {
            return 1; //header history
        } else if (position < pending) {
            return 2; //challenge pending
        } else {
            return 3; //challenge history
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type; binding shows or hides the header and game parts
        // instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_challenge, parent, false);
        return new ChallengeViewHolder(view);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChallengeViewHolder.
        final ChallengeViewHolder pHolder = (ChallengeViewHolder) holder;

        // Recomputes the section sizes exactly as getItemCount does, so positions agree with the
        // row count.
        int pending = (pendingChallenges.size() > 0 ? pendingChallenges.size() : 1);
        int history = (historyChallenges.size() > 0 ? historyChallenges.size() : 1);
        ChatNotifier challenge = null;

        // The pending header row also carries the first pending challenge, so every pending
        // position maps straight to the same list index; an empty pending list leaves challenge
        // null here.
        if (position == 0) {
            if (pendingChallenges.size() > 0) {
                challenge = pendingChallenges.get(0);
            }
        } else if (position < pending) {
            challenge = pendingChallenges.get(position);
        } else if ((position -= pending) < history) {
            if (historyChallenges.size() > 0) {
                challenge = historyChallenges.get(position);
            }
        }

        // Visibility is set on both branches because a recycled holder keeps whatever its previous
        // row left.
        if (challenge != null) {
            pHolder.gameContainer.setVisibility(View.VISIBLE);
            pHolder.gameContainer.setBackgroundColor(Color.WHITE);

            pHolder.userAvatar.bindAvatar(context, challenge.getChallenger().getAvatarUrl(), challenge.getChallenger().getLevel(), true);
            // Formats the Date stored under the schema's DATE key as day/month/two-digit year and
            // 24-hour time in the configuration locale; the cast throws if that value is not a
            // Date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm", context.getResources().getConfiguration().locale);
            pHolder.datetimeView.setText(sdf.format((Date) challenge.values.get(challenge.schema.DATE)));

            pHolder.usernameView.setText(challenge.getChallenger().getUsername());
            // Only the first game of the challenge supplies the category icon, color and name.
            ImageLoader.getInstance().loadUrl(pHolder.categoryIcon, challenge.getGames().get(0).getIconUrl());
            pHolder.categoryView.setTextColor(challenge.getGames().get(0).getDefaultColor());
            pHolder.categoryView.setText(challenge.getGames().get(0).getName());

            // The three icons stand for rounds, and any icon whose 1-based index exceeds
            // getRounds() is dimmed to half alpha. Example: 2 rounds leaves icon1 and icon2 as
            // they are and dims icon3.
            List<ImageView> bets = new ArrayList<>();
            bets.add(pHolder.icon1);
            bets.add(pHolder.icon2);
            bets.add(pHolder.icon3);


            for (int i = 0; i < 3; i++) {
                AppUtils.setTag("BET_ICON", bets.get(i));
                if ((i + 1) > challenge.getRounds()) {
                    bets.get(i).setAlpha(0.5f);
                }
            }

            // Default points text and color for every row; history rows may overwrite both below.
            pHolder.pointsView.setText(String.format(context.getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, challenge.getPoints())));
            pHolder.pointsView.setTextColor(preferences.getTextColor());

            // The view type decides the mode: 0 and 2 are pending rows, 1 and 3 are history
            // rows.
            if (pHolder.getItemViewType() == 0 || pHolder.getItemViewType() == 2) { //PENDING
                // A pending challenge sent by the current user can only wait; it gets a disabled
                // button and any earlier click listener is cleared.
                if (challenge.getChallengerId() == SessionManager.getInstance().getUserId()) {
                    pHolder.actionButton.setOnClickListener(null);
                    pHolder.actionButton.setText(AppUtils.getString(StringIds.TR_ESPERANDO));
                    pHolder.actionButton.setBackground(AppUtils.createBackground(context.getResources().getColor(ColorRes.colorDisabled), 10, 300));
                } else {
                    pHolder.actionButton.setText(AppUtils.getString(StringIds.TR_ACEPTAR));
                    // The accept button is colored by canPlayGame at bind time but stays clickable
                    // either way; the click checks again and shows the blocked message when play
                    // is not allowed.
                    pHolder.actionButton.setBackground(AppUtils.createBackground(limiter.canPlayGame() ? preferences.getTextColor() : context.getResources().getColor(ColorRes.colorDisabled), 10, 300));

                    // Copied to a final local so the anonymous listener keeps the challenge from
                    // this bind.
                    final ChatNotifier selected = challenge;
                    pHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: connectivity, then play availability, then an
                            // Activity still alive to host the dialog; failing the last check does
                            // nothing.
                            if (context != null && AppUtils.isOnline(context)) {
                                if (limiter.canPlayGame()) {
                                    if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                        String description;

                                        // If the localized template holds a conversion that
                                        // String.format cannot parse, the username is inserted by
                                        // a plain replacement of %s instead.
                                        try {
                                            description = String.format(AppUtils.getFormatString(StringIds.TR_DESEA_ACEPTAR_EL_RETO_CON_EL_USUARIO_PLACEHOLDER), selected.getChallenger().getUsername());
                                        } catch (UnknownFormatConversionException e) {
                                            description = AppUtils.getFormatString(StringIds.TR_DESEA_ACEPTAR_EL_RETO_CON_EL_USUARIO_PLACEHOLDER).replace("%s", selected.getChallenger().getUsername());
                                        }

                                        AppUtils.showConfirmDialog(context, AppUtils.getString(StringIds.TR_RETAR), description, AppUtils.getString(StringIds.TR_ACEPTAR),
                                            AppUtils.getString(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.getInstance().sendEvent("PLAY",
                                                    "ACCEPT_CHALLENGE", "LIST_OF_CHALLENGES");
                                                // The accept path clears GameState, then fills it:
                                                // challenger, first game, the challenge's rounds in
                                                // points and its points in hits, its id as
                                                // challengeId and ready set to false, before opening
                                                // the game screen.
                                                GameState.reset();
                                                GameState gameState = GameState.instance;
                                                gameState.currentTest = selected.getChallenger();
                                                gameState.currentGame = selected.getGames().get(0);
                                                int rounds = selected.getRounds();
                                                int points = selected.getPoints();
                                                gameState.points = rounds;
                                                gameState.hits = points;
                                                gameState.challengeId = selected.getId();
                                                gameState.ready = false;

                                                Navigator.openChallengeGame(context);
                                            }
                                        });
                                    }
                                } else {
                                    // Posted to the handler so the message opens after the current
                                    // click finishes; the Activity check is repeated because the
                                    // Activity may have started finishing in the meantime.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                                AppUtils.showMessageDialog(context, limiter.getBlockedMessage(), AppUtils.getString(StringIds.TR_ACEPTAR));
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Offline: the connection dialog gets one dismiss action, set both
                                // as its cancelListener and on its cancel view.
                                final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.getString(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO), AppUtils.getString(StringIds.TR_ACEPTAR));
                                View.OnClickListener btnCancelarListener =
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    };

                                dialog.cancelListener = btnCancelarListener;
                                dialog.cancelView.setOnClickListener(btnCancelarListener);
                                dialog.show();
                            }
                        }
                    });
                }
            } else { //HISTORY
                // Result codes 1, 2 and 3 pick the ok, tie and error colors; any other value gives
                // 0, a fully transparent color int, which then colors the points text and the
                // rematch button.
                int color;
                if (challenge.getResult() == 1) {
                    color = context.getResources().getColor(ColorRes.colorOk);
                } else if (challenge.getResult() == 2) {
                    color = context.getResources().getColor(ColorRes.colorTie);
                } else if (challenge.getResult() == 3) {
                    color = context.getResources().getColor(ColorRes.colorError);
                } else {
                    color = 0;
                }

                // FINISHED is unboxed from the values map, so it must be present as a Boolean.
                // Finished rows show the score, negative as is and otherwise with a plus sign
                // before the points text; unfinished rows keep the stake points.
                if ((Boolean) challenge.values.get(challenge.schema.FINISHED)) {
                    if (challenge.getScore() < 0) {
                        pHolder.pointsView.setText(String.format(context.getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, challenge.getScore())));
                    } else {
                        // Wraps the formatted points text in "+%s"; this branch formats without
                        // the configuration locale.
                        pHolder.pointsView.setText(String.format("+%s", String.format(AppUtils.getString(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, challenge.getScore()))));
                    }
                    pHolder.pointsView.setTextColor(color);
                } else {
                    pHolder.pointsView.setText(String.format(context.getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, challenge.getPoints())));
                    pHolder.pointsView.setTextColor(preferences.getTextColor());
                }

                if ((Boolean) challenge.values.get(challenge.schema.FINISHED)) {
                    // Finished rows offer a rematch; the button takes the result color when play
                    // is allowed and the disabled color otherwise.
                    pHolder.actionButton.setText(AppUtils.getString(StringIds.TR_REVANCHA));
                    pHolder.actionButton.setTextColor(context.getResources().getColor(ColorRes.colorTextWhite));
                    final ChatNotifier selected = challenge;

                    pHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isOnline(context)) {
                                if (limiter.canPlayGame()) {
                                    if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                        String description;

                                        try {
                                            description = String.format(AppUtils.getFormatString(StringIds.TR_DESEA_PEDIR_REVANCHA_AL_USUARIO_PLACEHOLDER), selected.getChallenger().getUsername());
                                        } catch (UnknownFormatConversionException e) {
                                            description = AppUtils.getFormatString(StringIds.TR_DESEA_PEDIR_REVANCHA_AL_USUARIO_PLACEHOLDER).replace("%s", selected.getChallenger().getUsername());
                                        }

                                        AppUtils.showConfirmDialog(context, AppUtils.getString(StringIds.TR_RETAR), description, AppUtils.getString(StringIds.TR_ACEPTAR), AppUtils.getString(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.getInstance().sendEvent("PLAY",
                                                        "REMATCH", "LIST_OF_CHALLENGES");

                                                // The rematch path does not call GameState.reset, so
                                                // fields not set here keep whatever an earlier game
                                                // left; it sets rematchId and ready true instead of
                                                // challengeId and ready false.
                                                GameState gameState = GameState.instance;
                                                gameState.rematchId = selected.getId();
                                                gameState.ready = true;

                                                int rounds = selected.getRounds();
                                                int points = selected.getPoints();
                                                gameState.points = rounds;
                                                gameState.hits = points;
                                                gameState.currentTest = selected.getChallenger();
                                                gameState.currentGame = selected.getGames().get(0);

                                                Navigator.openChallengeGame(context);
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                                AppUtils.showMessageDialog(context, limiter.getBlockedMessage(), AppUtils.getString(StringIds.TR_ACEPTAR));
                                            }
                                        }
                                    });
                                }
                            } else {
                                final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.getString(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO), AppUtils.getString(StringIds.TR_ACEPTAR));
                                View.OnClickListener btnCancelarListener =
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    };

                                dialog.cancelListener = btnCancelarListener;
                                dialog.cancelView.setOnClickListener(btnCancelarListener);
                                dialog.show();
                            }
                        }
                    });

                    if (limiter.canPlayGame()) {
                        pHolder.actionButton.setBackground(AppUtils.createBackground(color, 10, 300));
                    } else {
                        pHolder.actionButton.setBackground(AppUtils.createBackground(context.getResources().getColor(ColorRes.colorDisabled), 10, 300));
                    }
                } else {
                    // Unfinished history rows get a result button styled from the color settings;
                    // a tap passes the challenge id to the listener and marks the challenge as
                    // sent.
                    pHolder.actionButton.setText(AppUtils.getString(StringIds.TR_RESULTADO));
                    StringUtils.applyButtonStyle(preferences, 10, 300, pHolder.actionButton);
                    pHolder.actionButton.setTextColor(preferences.getIconColor());
                    final ChatNotifier selected = challenge;

                    pHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isOnline(context)) {
                                // A null listener makes the tap do nothing; otherwise
                                // joinChallenge runs before setSent(true).
                                if (listener != null) {
                                    long id = selected.getId();
                                    ((ChallengesFragment) listener).joinChallenge(id);
                                    selected.setSent(true);
                                }
                            } else {
                                final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.getString(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO), AppUtils.getString(StringIds.TR_ACEPTAR));
                                View.OnClickListener btnCancelarListener =
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    };

                                dialog.cancelListener = btnCancelarListener;
                                dialog.cancelView.setOnClickListener(btnCancelarListener);
                                dialog.show();
                            }
                        }
                    });
                }
            }

            // History rows and own pending challenges open the challenge on tap
            if ((pHolder.getItemViewType() != 0 && pHolder.getItemViewType() != 2) || challenge.getChallengerId() == SessionManager.getInstance().getUserId()) {
                // Only these rows get a container listener; other rows have theirs cleared.
                final ChatNotifier selected = challenge;
                pHolder.gameContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same join action as the result button, with the same offline dialog.
                        if (AppUtils.isOnline(context)) {
                            if (listener != null) {
                                long id = selected.getId();
                                ((ChallengesFragment) listener).joinChallenge(id);
                                selected.setSent(true);
                            }
                        } else {
                            final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.getString(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO), AppUtils.getString(StringIds.TR_ACEPTAR));
                            View.OnClickListener btnCancelarListener =
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                };
                            dialog.cancelListener = btnCancelarListener;
                            dialog.cancelView.setOnClickListener(btnCancelarListener);
                            dialog.show();
                        }
                    }
                });
            } else {
                // Android's setOnClickListener makes a view clickable even when given null, so
                // clickable is turned off explicitly to stop the row reacting to taps.
                pHolder.gameContainer.setOnClickListener(null);
                pHolder.gameContainer.setClickable(false);
            }

        } else {
            // Only the header rows of empty sections reach here, so just the header part stays
            // visible.
            pHolder.gameContainer.setVisibility(View.GONE);
        }

        // Header rows show the real list size, so an empty section reads 0 while still taking a
        // row.
        if (pHolder.getItemViewType() == 0 || pHolder.getItemViewType() == 1) {
            pHolder.headerContainer.setVisibility(View.VISIBLE);
            pHolder.headerContainer.setBackgroundColor(Color.TRANSPARENT);
            AppUtils.setTextColor(pHolder.headerCount, preferences.getTextColor());

            if (pHolder.getItemViewType() == 0) {
                pHolder.headerTitle.setText(AppUtils.getString(StringIds.TR_RETOS_PENDIENTES));
                pHolder.headerCount.setText(String.valueOf(pendingChallenges.size()));
            } else {
                pHolder.headerTitle.setText(AppUtils.getString(StringIds.TR_HISTORICO_RETOS));
                pHolder.headerCount.setText(String.valueOf(historyChallenges.size()));
            }
        } else {
            pHolder.headerContainer.setVisibility(View.GONE);
        }
    }
}
