package app.content.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.session.FontProvider;
import app.content.marker.Displayable;
import app.model2.RankingItem;

import java.util.ArrayList;
import java.util.List;

//Adaptador del recycler view para mostrar los recursos con su icono
public class ContentAdapter extends RecyclerView.Adapter implements Displayable {

    public Context context;

    public ItemClickListener listener;
    //lista de los recursos
    public List<RankingItem> items;


    public ContentAdapter(Context context){
        this.context = context;
        // The context must implement ItemClickListener, or this cast throws ClassCastException at
        // construction.
        this.listener = (ItemClickListener) context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    //Crear una instancia del holder con un layout (item_content_external.xml)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_content_external, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContentAdapter.ContentViewHolder holder1 = (ContentAdapter.ContentViewHolder) holder;
        // The position must be valid for the current items list, or get throws.
        RankingItem item = items.get(position);
        //utilizar el atributo icon del modelo para cargar el icono
        Glide.with(context).load(item.icon).asBitmap().into(holder1.iconView);
        //agregando el atributo name al layout del holder
        holder1.nameView.setText(item.name);
    }

    public interface ItemClickListener{

        /**
         * Receives the id of the clicked item.
         */
        void onItemClick(String tag);
    }

    //clase que sirve de item en la lista del recycler view
    public class ContentViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView nameView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Each cell is a quarter of the screen width minus a 40 margin; for a 1080 wide screen
            // and a margin of 120, the width is 960/4 = 240.
            int screenwidth = AppUtils.getScreenWidth(context);
            int width = screenwidth - AppUtils.dpToPx(40);
            // This relies on the layout params set by inflating with the parent; without a parent
            // they would be null.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width/4;
            itemView.setLayoutParams(params);

            iconView = itemView.findViewById(ViewIds.iv_type);
            nameView = itemView.findViewById(ViewIds.tv_name);

            nameView.setTypeface(FontProvider.getInstance().medium);
            //agregar evento click al e icono del layout item_content_external
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The holder's current position is read at click time, so the id stays right
                    // after items shift.
                    ContentAdapter.ContentViewHolder holder = ContentAdapter.ContentViewHolder.this;
                    ContentAdapter adapter = holder.getAdapter();
                    //llamar abstract método onItemClick de la interface ItemClickListener
                    adapter.listener.onItemClick(adapter.items.get(holder.getAdapterPosition()).id);
                }
            });
        }
        final ContentAdapter getAdapter(){
            return ContentAdapter.this;
        }
    }

}
