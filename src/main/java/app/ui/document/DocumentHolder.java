/*
 * Row holder for a document whose first game list drives a button, a best-grade mark, a cutoff
 * grade and a remaining-tries line. The constructor finds and styles the extra views and moves
 * click handling to the button, which opens the document through AnswerClickListener. bind picks
 * the button style from the remaining tries and unlock state. It picks the label and mark
 * background from whether records exist and whether the game is qualified. It then applies the
 * blocked look last and finally calls updateStatus.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.GameList;
import app.session.FontProvider;

public class DocumentHolder extends DocumentViewHolder {

    public ImageView veil;

    public TextView markText, durationText2 , buttonText, cutoffText, triesText;
    public View button, markContainer , infoButton;

    public DocumentHolder(ActionListener listener, Context ctx, View itemView) {
        super(ctx, listener, itemView);

        veil = (ImageView) itemView.findViewById(ViewIds.iv_doc_icon_veil);
        infoButton = itemView.findViewById(ViewIds.info_button);
        button = itemView.findViewById(ViewIds.view_button);
        // The duration text is looked up inside the info button, not the whole row, so the info
        // button's layout must contain it.
        durationText2 = (TextView) infoButton.findViewById(ViewIds.tv_item_document_duration);
        buttonText = (TextView) itemView.findViewById(ViewIds.tv_button);
        markText = (TextView) itemView.findViewById(ViewIds.tv_mark);
        cutoffText = (TextView) itemView.findViewById(ViewIds.tv_cutoff_mark);
        triesText = (TextView) itemView.findViewById(ViewIds.tv_tries);
        markContainer = (View) itemView.findViewById(ViewIds.container_mark);

        durationText2.setTypeface(FontProvider.getInstance().captionTypeface);
        buttonText.setTypeface(FontProvider.getInstance().textTypeface);
        triesText.setTypeface(FontProvider.getInstance().detailTypeface);
        nameText.setTypeface(FontProvider.getInstance().textTypeface);

        markText.setTypeface(FontProvider.getInstance().textTypeface);
        cutoffText.setTypeface(FontProvider.getInstance().detailTypeface);


        // Clears any click handler on the document view, so the button set just below is where the
        // document is opened.
        documentView.setOnClickListener(null);
        button.setOnClickListener(new AnswerClickListener(this, listener));
    }

    public void bind(Context ctx, Content document, boolean forResult) {

        // Only the first game list is read; a document with no game lists fails here.
        GameList game = document.getGameLists().get(0);

        // In result mode the icon row is removed from layout entirely rather than left as blank
        // space.
        itemView.findViewById(ViewIds.icons).setVisibility(forResult ? View.GONE : View.VISIBLE);

        // Example: 2 used of 3 allowed leaves tries; 3 of 3 does not.
        boolean hasTries = game.getUsedTries() < game.getMaxTries();

        durationText2.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PREG), game.getQuestionCount()));
        // The duration line is hidden when the formatted text comes out empty.
        durationText2.setVisibility(durationText2.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);

        // Out of tries or unlocked: the button is filled in the ok or error colour by
        // qualification, with white text, the veil shown and the tries line hidden. Otherwise the
        // button is bordered white with black text and shows the remaining tries.
        if (!hasTries || document.isUnlocked()) {
            button.setBackground(AppUtils.createRoundedBackground(game.isQualified() ? ctx.getResources().getColor(ColorRes.colorOk) : ctx.getResources().getColor(ColorRes.colorError), 0, 300));
            buttonText.setTextColor(Color.WHITE);
            veil.setVisibility(View.VISIBLE);
            triesText.setVisibility(View.GONE);
        }
        else {
            button.setBackground(AppUtils.createBorderedBackground(Color.WHITE, ctx.getResources().getColor(ColorRes.colorGray), 0, 300));
            // Example: 3 allowed with 1 used shows 2 remaining.
            triesText.setText(String.format(AppUtils.getFormatString(StringIds.TR_X_INTENTOS), game.getMaxTries() - game.getUsedTries()));
            triesText.setVisibility(View.VISIBLE);
            veil.setVisibility(View.GONE);
            buttonText.setTextColor(Color.BLACK);
        }

        cutoffText.setText(String.format("(%s)", AppUtils.formatDecimal(ctx, ((double)game.getGrade()))));

        // With records, the label first states pass or fail and may then be replaced. A passed
        // game offers improvement only while tries remain and the document is not displayed. A
        // failed game offers a retry whenever tries remain.
        if (game.getRecords().size() > 0) {
            if (game.isQualified()) {
                markContainer.setBackground(ctx.getResources().getDrawable(DrawableResources.bg_document_game_time_mark_success));
                buttonText.setText(AppUtils.getTranslation(StringIds.TR_SUPERADO));

                if (hasTries && !document.isDisplayed) {
                    buttonText.setText(AppUtils.getTranslation(StringIds.TR_MEJORAR_TEST));
                }

            } else {
                markContainer.setBackgroundResource(DrawableResources.bg_document_game_time_mark_fail);
                buttonText.setText(AppUtils.getTranslation(StringIds.TR_NO_SUPERADO));

                if (hasTries) {
                    buttonText.setText(AppUtils.getTranslation(StringIds.TR_REINTENTAR_TEST));
                }
            }

            // The mark shows the grade of the best recorded game, not the latest.
            markText.setText(AppUtils.formatDecimal(ctx, game.bestGame().getGrade()));

        } else {
            // Without records the mark background is grey either way. The label asks to start when
            // tries remain, and otherwise reports not passed, with the mark shown as "--".
            if (hasTries) {
                markContainer.setBackgroundResource(DrawableResources.bg_document_game_time_mark_gray);
                buttonText.setText(AppUtils.getTranslation(StringIds.TR_COMENZAR_TEST));
            } else {
                markContainer.setBackgroundResource(DrawableResources.bg_document_game_time_mark_gray);
                buttonText.setText(AppUtils.getTranslation(StringIds.TR_NO_SUPERADO));
            }

            markText.setText("--");
        }


        // Runs after the styling above, so a blocked document's grey background replaces whatever
        // was chosen and its label and tries are hidden.
        if(document.isBlocked) {
            button.setBackground(AppUtils.createRoundedBackground(ctx.getResources().getColor(ColorRes.colorAnotherGray), 0, 300));
            triesText.setVisibility(View.GONE);
            buttonText.setVisibility(View.GONE);
        }
        else {
            // Restores the label, because a recycled holder may still have it hidden from a
            // blocked document bound earlier.
            buttonText.setVisibility(View.VISIBLE);
        }

        // The shared status update runs after all document-specific styling.
        updateStatus(document);
    }

}
