/*
 * Fragment dialog that shows the outcome of a challenge game. It has title text, both players'
 * points and avatars, bet-level icons, total points and one row per question. newInstance stores
 * the Game and Context in fields, and onCreateView reads them to fill every view by result status.
 * Closing is reported once to the ResultCallback through the close button, dismissWithResult or
 * onDismiss, with closeReported preventing a second report. replayListener must be set before the
 * view is created, because it is applied to the button there.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import quiz.ui.callback.ResultCallback;
import app.play.model.Game;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.SessionManager;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChallengeResumeDialog extends DialogFragment
{
    /**
     * Read only in onCreateView; when null, the views keep their layout defaults apart from the
     * current date.
     */
    public Game result;
    /**
     * Used for point formatting and for the locale of the points text; it can differ from the
     * fragment's own resources.
     */
    public Context context;
    /**
     * Read at dismissal time, so it may be assigned any time before the dialog closes.
     */
    public ResultCallback listener;
    public SimpleDateFormat dateFormat;
    public TextView  titleView,
                      subtitleView,
                      creatorPointsView,
                      opponentPointsView,
                      dateView,
                      pointsView;
    public CircularImageView creatorAvatar,
                              opponentAvatar;
    public ImageView challengeIcon1,
                      challengeIcon2,
                      challengeIcon3;
    public LinearLayout creatorContainer,
                         pointsContainer,
                         questionsContainer;

    public Button replayButton;
    /**
     * Copied onto the button during onCreateView; assigning it afterwards does not reach the
     * button.
     */
    public View.OnClickListener replayListener;
    /**
     * Set by the close button and by dismissWithResult, and never reset, so onDismiss does not
     * notify the listener a second time.
     */
    private boolean closeReported;

    /**
     * The arguments bundle is left empty; result and context are held only in fields.
     */
    public static ChallengeResumeDialog newInstance(Context context, Game result)
    {
        ChallengeResumeDialog fragment = new ChallengeResumeDialog();
        fragment.setArguments(new Bundle());
        fragment.result = result;
        fragment.context = context;

        return fragment;

    }

    /**
     * Reports the result only when a listener is set, marking it reported so onDismiss does not
     * repeat the call.
     */
    public void dismissWithResult()
    {
        this.dismiss();
        if(this.listener != null)
        {
            this.closeReported = true;
            this.listener.onResultReady();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the view
        final View v = inflater.inflate(LayoutIds.dialog_challenge_game_resume, container, false);
        // The dialog may still be null at this point; setCancelable guards for that, the later
        // calls to getDialog() below have no such guard.
        this.setCancelable(false);

        // dismissAllowingStateLoss is used here, so the close button works even after the host
        // state has been saved.
        ImageView closeDialog = (ImageView) v.findViewById(ViewIds.img_dialog_play_challenge_resume_close);
        closeDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismiss the dialog
                dismissAllowingStateLoss();
                if (listener != null)
                {
                    closeReported = true;
                    listener.onResultReady();
                }
            }
        });
        // Rounded translucent-white circle behind the close icon with a transparent border.
        closeDialog.setBackground(AppUtils.createRoundedBackground(this.getResources().getColor(ColorRes.colorTextWhiteTrans), Color.TRANSPARENT, 300));

        //tiltle
        this.titleView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_title);
        this.titleView.setTypeface(FontProvider.getInstance().medium);
        this.titleView.setTextColor(Color.WHITE);

        //sub title
        this.subtitleView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_subtitle);
        this.subtitleView.setTypeface(FontProvider.getInstance().light);
        this.subtitleView.setTextColor(Color.WHITE);

        // Creator points
        this.creatorPointsView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_user_creator_points);
        this.creatorPointsView.setTypeface(FontProvider.getInstance().regular);

        // opponent points
        this.opponentPointsView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_user_opponent_points);
        this.opponentPointsView.setTypeface(FontProvider.getInstance().regular);

        // date
        this.dateView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_datetime);
        this.dateView.setTypeface(FontProvider.getInstance().italic);
        // Shared with the later timestamp formatting; the current time shown here is replaced when
        // a result exists.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", this.getResources().getConfiguration().locale);
        this.dateView.setText(this.dateFormat.format(new Date()));

        // creator avatar
        this.creatorAvatar = (CircularImageView) v.findViewById(ViewIds.cimg_dialog_play_challenge_resume_user_creator);
        this.creatorAvatar.setBorderColor(this.getResources().getColor(ColorRes.colorSelfUserGame));

        // opponent avatar
        this.opponentAvatar = (CircularImageView) v.findViewById(ViewIds.cimg_dialog_play_challenge_resume_user_player);
        this.opponentAvatar.setBorderColor(this.getResources().getColor(ColorRes.colorOpponentUserGame));

        // icon bets
        this.challengeIcon1 = (ImageView) v.findViewById(ViewIds.img_item_challenge_icon_1);
        this.challengeIcon2 = (ImageView) v.findViewById(ViewIds.img_item_challenge_icon_2);
        this.challengeIcon3 = (ImageView) v.findViewById(ViewIds.img_item_challenge_icon_3);

        // Challenge points
        this.pointsView = (TextView) v.findViewById(ViewIds.tv_dialog_play_challenge_resume_points);
        this.pointsView.setTypeface(FontProvider.getInstance().italic);
        this.pointsView.setTextColor(Color.WHITE);

        this.creatorContainer = (LinearLayout) v.findViewById(ViewIds.container_dialog_play_challenge_resume_user_creator);
        this.pointsContainer = (LinearLayout) v.findViewById(ViewIds.container_dialog_play_challenge_resume_points);

        this.replayButton = (Button)v.findViewById(ViewIds.btn_dialog_play_challenge_resume_replay);
        this.replayButton.setTypeface(FontProvider.getInstance().medium);
        this.replayButton.setText(AppUtils.getTranslation(StringIds.TR_REVANCHA));
        // Set for the case without a result; with a result, the button text and listener are
        // chosen again below.
        this.replayButton.setOnClickListener(this.replayListener);

        this.questionsContainer = (LinearLayout) v.findViewById(ViewIds.container_dialog_play_challenge_resume_points_resume);

        // Cancelling is blocked both by the back key and by touches outside the dialog.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);

        Window window = this.getDialog().getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Title removal and a transparent window let the layout's rounded shapes show through.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Accent colour for the header, points tint and replay button; it stays 0, which is fully
        // transparent, when no branch sets it.
        int color = 0;
        if (this.result != null)
        {
            // Preparing the dialog depending on the game result
            if (this.result.status == 1)
            {

                // Setup data
                this.titleView.setText(AppUtils.getTranslation(StringIds.TR_ENHORABUENA));
                // Status 1 uses the ok colour for the header and the creator's points, and the
                // error colour for the opponent.
                color = this.getResources().getColor(ColorRes.colorOk);

                // result.opponent must not be null, because every branch reads its name into the
                // subtitle placeholder.
                this.subtitleView.setText(String.format(AppUtils.getFormatString(StringIds.TR_HAS_GANADO_A_PLACEHOLDER), this.result.opponent.getName()));
                this.creatorPointsView.setTextColor(this.getResources().getColor(ColorRes.colorOk));
                this.opponentPointsView.setTextColor(this.getResources().getColor(ColorRes.colorError));

            }
            else if (this.result.status == 3)
            {
                // Setup data
                this.titleView.setText(AppUtils.getTranslation(StringIds.TR_LO_SENTIMOS));
                color = this.getResources().getColor(ColorRes.colorError);

                this.subtitleView.setText(String.format(AppUtils.getFormatString(StringIds.TR_TE_HA_VENCIDO_PLACEHOLDER), this.result.opponent.getName()));
                this.creatorPointsView.setTextColor(this.getResources().getColor(ColorRes.colorError));
                this.opponentPointsView.setTextColor(this.getResources().getColor(ColorRes.colorOk));
            }
            else if (this.result.status == 2)
            {
                // Setup data
                this.titleView.setText(AppUtils.getTranslation(StringIds.TR_EMPATE));
                // Status 2 uses the tie colour for the header, with each player's points in their
                // own avatar colour.
                this.subtitleView.setText(String.format(AppUtils.getFormatString(StringIds.TR_HAS_EMPATADO_CON_PLACEHOLDER), this.result.opponent.getName()));
                color = this.getResources().getColor(ColorRes.colorTie);
                this.creatorPointsView.setTextColor(this.getResources().getColor(ColorRes.colorSelfUserGame));
                this.opponentPointsView.setTextColor(this.getResources().getColor(ColorRes.colorOpponentUserGame));
            }
            else
            {
                // Setup data
                if(this.result.creatorId == SessionManager.getInstance().getUserId())
                {
                    // For any other status, the title and subtitle depend on whether the signed-in
                    // user created the challenge.
                    this.titleView.setText(AppUtils.getTranslation(StringIds.TR_RETO_ENVIADO));
                    this.subtitleView.setText(String.format(AppUtils.getFormatString(StringIds.TR_PLACEHOLDER_HAS_RETADO), this.result.opponent.getName()));

                }
                else
                {
                    this.titleView.setText(AppUtils.getTranslation(StringIds.TR_RETOS_PENDIENTES));
                    this.subtitleView.setText(String.format(AppUtils.getFormatString(StringIds.TR_PLACEHOLDER_TE_HA_RETADO), this.result.opponent.getName()));
                }
                this.creatorPointsView.setTextColor(this.getResources().getColor(ColorRes.colorSelfUserGame));
                this.opponentPointsView.setTextColor(this.getResources().getColor(ColorRes.colorOpponentUserGame));
                // Without colour settings, the header colour stays 0 and the text keeps the white
                // set earlier.
                ColorSettings appColor = ColorSettings.getFirstInstance();
                if (appColor != null)
                {
                    this.titleView.setTextColor(appColor.getIconColor());
                    this.subtitleView.setTextColor(appColor.getIconColor());
                    color = appColor.getTextColor();
                    this.pointsView.setTextColor(appColor.getIconColor());
                    this.replayButton.setTextColor(appColor.getIconColor());
                }
            }


            // The timestamp is in seconds, so it is multiplied by 1000 for Date; for example, 1
            // becomes 1000 ms.
            this.dateView.setText(this.dateFormat.format(new Date(this.result.timestamp * 1000L)));
            // Integer.MIN_VALUE marks a score that is not there yet, and "-" is shown instead.
            if(this.result.getCreatorPoints() != Integer.MIN_VALUE)
            {
                this.creatorPointsView.setText(AppUtils.formatPoints(this.context, this.result.getCreatorPoints()));
            }
            else
            {
                this.creatorPointsView.setText("-");
            }
            if(this.result.opponentPoints != Integer.MIN_VALUE)
            {
                this.opponentPointsView.setText(AppUtils.formatPoints(this.context, this.result.opponentPoints));
            }
            else
            {
                this.opponentPointsView.setText("-");
            }

            // creator avatar
            ImageLoader.getInstance().loadUrlWithResource(this.creatorAvatar, this.result.creator.getAvatarUrl(), DrawableResources.ic_placeholder);
            // opponent avatar
            ImageLoader.getInstance().loadUrlWithResource(this.opponentAvatar, AppUtils.nullToEmpty(this.result.opponent.getAvatarUrl()), DrawableResources.ic_placeholder);

            // set challenge icons
            ArrayList<ImageView> challengeIcons = new ArrayList<>();
            challengeIcons.add(this.challengeIcon1);
            challengeIcons.add(this.challengeIcon2);
            challengeIcons.add(this.challengeIcon3);
            for (int i = 0; i < 3; i++)
            {
                // All three icons are loaded, and those above the bet level are dimmed; for
                // example, betLevel 2 leaves icons 1 and 2 opaque and sets icon 3 to half alpha.
                AppUtils.loadIcon("BET_ICON", challengeIcons.get(i));
                if (i + 1 > this.result.betLevel)
                {
                    challengeIcons.get(i).setAlpha(0.5f);
                }

            }

            if (this.context != null)
            {
                // With a context, the number is formatted in its configured locale; without one,
                // String.format uses the default locale.
                this.pointsView.setText(String.format(this.context.getResources().getConfiguration().locale, AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(this.context, this.result.points)));
            }
            else
            {
                this.pointsView.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(this.context, this.result.points)));
            }

            // The header background, points tint and button all share the colour picked above.
            this.creatorContainer.setBackgroundColor(color);
            AppUtils.applyTint(this.pointsContainer, color);
            this.replayButton.setBackground(AppUtils.createRoundedBackground(color, 10, 300));


            //el resultado del otro usuario
            if(this.result.opponentPoints == Integer.MIN_VALUE)
            {
                if (this.context != null)
                {
                    this.pointsView.setText(String.format(this.context.getResources().getConfiguration().locale, AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(this.context, this.result.points)));
                }
                else
                {
                    this.pointsView.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(this.context, this.result.points)));
                }

                // When the opponent has no score, the button reads as an accept button and closes
                // through dismissWithResult instead of starting a rematch.
                this.replayButton.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
                this.replayButton.setOnClickListener(new ReplayClickListener(this));


            }
            else
            {
                this.replayButton.setText(AppUtils.getTranslation(StringIds.TR_REVANCHA));
                // Otherwise the rematch listener is set again, replacing the one set before the
                // result was read.
                this.replayButton.setOnClickListener(this.replayListener);

            }


            // There is one row per creator question, and opponent points are used only when the
            // opponent list has an entry at the same index.
            for (int i = 0; i < this.result.getCreatorQuestionPoints().size(); i++)
            {
                // Get the correct punctuation
                Integer creatorPoints = this.result.getCreatorQuestionPoints().get(i);
                Integer opponentPoints = null;
                if(this.result.opponentQuestionPoints != null && this.result.opponentQuestionPoints.size() > i)
                {
                    opponentPoints = this.result.opponentQuestionPoints.get(i);
                }

                // Parse the answers
                View questionContainer = this.getActivity().getLayoutInflater().inflate(LayoutIds.container_challenge_game_resume_question_point, null);
                final TextView creatorPointTextView = (TextView) questionContainer.findViewById(ViewIds.tv_item_dialog_challente_game_resume_question_points_user_creator_points);
                creatorPointTextView.setTypeface(FontProvider.getInstance().regular);
                final TextView opponentPointTextView = (TextView) questionContainer.findViewById(ViewIds.tv_item_dialog_challente_game_resume_question_points_user_opponent_points);
                opponentPointTextView.setTypeface(FontProvider.getInstance().regular);
                final TextView questionTextView = (TextView) questionContainer.findViewById(ViewIds.tv_item_dialog_challente_game_resume_question_points_question);
                questionTextView.setTypeface(FontProvider.getInstance().condensedBold);
                questionTextView.setTextColor(Color.WHITE);

                if(creatorPoints != null)
                {
                    // A "+" is prefixed only for positive points; for example, 5 shows as "+"
                    // followed by the formatted 5, while 0 shows with no sign.
                    creatorPointTextView.setText(String.format("%s%s", creatorPoints > 0 ? "+" : "", AppUtils.formatPoints(this.context, creatorPoints)));
                }
                else
                {
                    creatorPointTextView.setText("-");

                }

                int questionColor;
                // The question number is green-style ok when the creator scored more, error when
                // the opponent scored more, and tie when they are equal or either score is
                // missing.
                if(creatorPoints != null && opponentPoints != null)
                {
                    if(creatorPoints > opponentPoints)
                    {
                        questionColor = this.getResources().getColor(ColorRes.colorOk);

                    }
                    else if(opponentPoints > creatorPoints)
                    {
                        questionColor = this.getResources().getColor(ColorRes.colorError);

                    }
                    else
                    {
                        questionColor = this.getResources().getColor(ColorRes.colorTie);
                    }

                    opponentPointTextView.setText(String.format("%s%s", opponentPoints > 0 ? "+" : "", AppUtils.formatPoints(this.context, opponentPoints)));
                }
                else
                {
                    questionColor = this.getResources().getColor(ColorRes.colorTie);
                    opponentPointTextView.setText("-");
                }

                questionTextView.setBackground(AppUtils.createRoundedBackground(questionColor, 10, 300));
                // Questions are numbered from 1, while the row colours alternate, with even
                // indexes using the divider colour and odd ones white.
                questionTextView.setText(String.valueOf(i + 1));
                questionContainer.setBackgroundColor(i % 2 == 0 ? this.getResources().getColor(ColorRes.colorDividerRanking) : Color.WHITE);
                this.questionsContainer.addView(questionContainer);
            }
        }

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls the listener on every dismissal not already reported by the close button or
     * dismissWithResult.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (this.listener != null && !this.closeReported)
        {
            // Not called when closeReported is already true, so each close path notifies the
            // listener once.
            this.listener.onResultReady();
        }
    }
}
