/*
 * Non-cancelable notice that a game is locked, with text explaining how to unlock it. A future
 * start date that is still ahead shows that date with a calendar icon. Otherwise the message
 * depends on the game type, and completeMode always uses the generic message. The single button
 * dismisses the dialog, and since cancelling is turned off it is the only way to close it.
 */
package app.dialog2;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;

import common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BlockedDialog extends BaseDialog
{
    public BlockedDialog(Context context, final int typeGame, Date dateStartNew, boolean completeMode)
    {
        super(context, null);

        // The dialog is not dismissiable
        this.dialog.setCancelable(false);

        // All views come from contentView, which the base class provides, and are expected to
        // exist in the dialog_blocker layout.
        ImageView iv_block = (ImageView)this.contentView.findViewById(ViewIds.iv_block);
        TextView tv_title = (TextView)this.contentView.findViewById(ViewIds.tv_title);
        TextView tv_to_unblock = (TextView)this.contentView.findViewById(ViewIds.tv_to_unblock);
        TextView tv_condition = (TextView)this.contentView.findViewById(ViewIds.tv_condition);
        TextView tv_access_game = (TextView)this.contentView.findViewById(ViewIds.tv_access_game);

        tv_title.setTypeface(FontProvider.getInstance().black);
        tv_to_unblock.setTypeface(FontProvider.getInstance().regular);
        tv_condition.setTypeface(FontProvider.getInstance().bold);
        tv_access_game.setTypeface(FontProvider.getInstance().bold);

        tv_title.setText(AppUtils.getTranslation(StringIds.TR_BLOQUEADO));
        tv_to_unblock.setText(AppUtils.getTranslation(StringIds.TR_PARA_DESBLOQUEARLO));

        if(completeMode == false)
        {
            Date currentDate = new Date();
            // True only when a start date is given and is still in the future; for example, a
            // start date of tomorrow shows the date message, while one of yesterday or null falls
            // through to the game-type check.
            boolean custom = dateStartNew != null && currentDate.getTime() < dateStartNew.getTime();
            if (custom)
            {
                // Uses the locale from the device configuration, and the formatted date is passed
                // as the argument of the translated template.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", context.getResources().getConfiguration().locale);
                String date = dateFormat.format(new Date(dateStartNew.getTime()));

                tv_condition.setText(String.format(AppUtils.getTranslation(StringIds.TR_ACCEDE_A_PARTIR_DE), date));
                Glide.with(context).load(DrawableResources.ico_content_app_calendar).asBitmap().into(iv_block);
            }
            else
            {
                // Game types 2, 4 and 6 get the sections message, and every other type gets the
                // contents message.
                if (typeGame == 2 || typeGame == 4 || typeGame == 6)
                {
                    tv_condition.setText(AppUtils.getTranslation(StringIds.TR_COMPLETA_TODAS_LAS_SECCIONES));
                }
                else
                {
                    tv_condition.setText(AppUtils.getTranslation(StringIds.TR_COMPLETA_TODOS_LOS_CONTENIDOS));
                }
            }
        }
        else
        {
            // completeMode skips both the date and the game-type checks.
            tv_condition.setText(AppUtils.getTranslation(StringIds.TR_COMPLETA_TODOS_LOS_CONTENIDOS));
        }

        // The colour settings are used without a null check, so they must be loaded before this
        // dialog is built.
        tv_condition.setTextColor(ColorSettings.getFirstInstance().getTextColor());
        tv_access_game.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        // Transparent fill with a black border, giving the button an outlined look.
        tv_access_game.setBackground(AppUtils.createBorderedBackground(Color.TRANSPARENT, Color.BLACK, 5, 300));
        tv_access_game.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.dialog_blocker;
    }
}
