/*
 * Rows come from SessionHolder3.currentSession.findAll(). Each row shows the token's name, logo
 * and base colour. The row whose owner token matches SessionManager's current world token gets the
 * selected icon and no click handler, and every other row switches to its world on click. A long
 * press asks for confirmation and then deletes the record. It uses a cascading hard delete inside
 * a transaction, or a soft delete that notifies the table's delete listener, and afterwards
 * reloads the list.
 */
package app.tokens.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.db.CascadeDeleter;
import app.db.DbRecord;
import app.db.DeleteListener;
import app.db.OperationResult;
import app.db.Table;
import app.model2.ColorSettings;
import app.model2.SessionHolder3;
import app.model2.UserTokenRecord;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.content.marker.Displayable;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every UserTokenRecord row (the worlds the user joined). The list starts empty and is filled only by reload().
 */
public class TokenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    /**
     * Used as the context for the delete confirmation dialog; activity is passed separately to
     * TokenClickListener.
     */
    public Context context;

    public List<UserTokenRecord> items;

    public Activity activity;

    public static class TokenViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameText;
        public ImageView selectedIcon;
        public View root;

        public TokenViewHolder(View itemView) {
            super(itemView);
            ColorSettings.getFirstInstance();
            thumbnail = itemView.findViewById(ViewIds.cimg_item_token_img);
            nameText = itemView.findViewById(ViewIds.tv_item_token_name);
            selectedIcon = itemView.findViewById(ViewIds.img_item_token_selected);
            root = itemView;
        }
    }

    public TokenListAdapter(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.item_token, parent, false);
        return new TokenViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TokenViewHolder tokenViewHolder = (TokenViewHolder)holder;

        // Values are read from the record's generic values map by column key and cast to String.
        UserTokenRecord item = items.get(position);
        Activity act = activity;
        tokenViewHolder.nameText.setText((String) item.values.get(item.columns.nameColumn));
        ImageLoader.getInstance().loadUrlFitted(tokenViewHolder.thumbnail, (String) item.values.get(item.columns.logoColumn));
        // The base colour is stored without a hash, so one is prepended: "1A2B3C" becomes
        // "#1A2B3C".
        tokenViewHolder.thumbnail.setBackgroundColor(AppUtils.parseHexColor("#" + (String) item.values.get(item.columns.baseColorColumn)));
        tokenViewHolder.selectedIcon.setVisibility(item.getOwnerToken().equals(SessionManager.getInstance().getWorldToken())? View.VISIBLE : View.GONE);

        // Clearing the listener matters because a recycled holder may still carry the click
        // listener of a non-current row.
        if (!item.getOwnerToken().equals(SessionManager.getInstance().getWorldToken())) {
            tokenViewHolder.root.setOnClickListener(new TokenClickListener(tokenViewHolder, act, item));
        } else {
            tokenViewHolder.root.setOnClickListener(null);
        }

        // The long-press handler captures this row's item, so the dialog deletes the row that was
        // pressed even if the list changes later.
        tokenViewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppUtils.showConfirmDialog(context,
                        AppUtils.getLocalizedString(StringIds.TR_ELIMINAR_QUIZFIT),
                        AppUtils.getLocalizedString(StringIds.TR_ESTA_SEGURO_QUE_DESEA_ELIIMINAR_ESTE_QUIZFIT), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DbRecord record = item;
                        // The record's own setting wins, then the table's, then the database default
                        Boolean recordHardDelete = record.hardDelete;
                        boolean hardDelete;
                        if (recordHardDelete != null) {
                            hardDelete = recordHardDelete;
                        } else {
                            Table table = record.table;
                            Boolean tableHardDelete = table.hardDelete;
                            // Example: with record and table both null and a database value of
                            // true, the record is hard deleted.
                            hardDelete = tableHardDelete != null ? tableHardDelete.booleanValue() : table.database.hardDelete;
                        }
                        if (hardDelete) {
                            // The revision is read before any transaction starts and is passed to
                            // the cascade delete.
                            Long revision = record.getRevision();
                            CascadeDeleter deleter = record.table.database.cascadeDeleter;
                            // The transaction is begun, committed or rolled back here only when
                            // none is already open, so an enclosing transaction keeps control of
                            // the outcome.
                            boolean inTransaction = deleter.connection.inTransaction();
                            try {
                                if (!inTransaction) {
                                    deleter.connection.beginTransaction();
                                }
                                // The deleter takes a list of ids, so the single id is wrapped in
                                // a one-element list.
                                Long id = (Long) record.getId();
                                Table table = record.table;
                                ArrayList<Long> ids = new ArrayList<>();
                                ids.add(id);
                                if (deleter.delete(ids, table, revision, false, null)) {
                                    if (!inTransaction) {
                                        deleter.connection.commit();
                                    }
                                    OperationResult.success();
                                } else {
                                    if (!inTransaction) {
                                        deleter.connection.rollback();
                                    }
                                    OperationResult.failure(null);
                                }
                            } catch (Exception e) {
                                // Any exception rolls back the transaction opened here and reports
                                // the exception message as the failure.
                                if (!inTransaction) {
                                    deleter.connection.rollback();
                                }
                                OperationResult.failure(e.getMessage());
                            }
                        } else if (record.table.softDeleter.markDeleted(record).isSuccess()) {
                            DeleteListener listener = record.table.deleteListener;
                            if (listener != null) {
                                listener.onDeleted(record);
                            }
                        }
                        // Reloads whether or not the delete succeeded, so the list always reflects
                        // the stored rows.
                        reload();
                    }
                }, AppUtils.getLocalizedString(StringIds.TR_ACEPTAR));
                // true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Clears and refills the same list in place, then redraws every row through
     * notifyDataSetChanged, as RecyclerView requires on the main thread.
     */
    public void reload() {
        this.items.clear();
        this.items.addAll(SessionHolder3.currentSession.findAll());
        notifyDataSetChanged();
    }

}
