package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.frasestop.R;

import java.util.ArrayList;

/**
 * Binds AppPromo items into a horizontal list. Each row shows the item's title and a drawable
 * looked up by name.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {
    private ArrayList<AppPromo> items;
    /**
     * Each PromoAdapter keeps its own listener, which its view holders report to. A tap before
     * setListener is called throws a NullPointerException.
     */
    private ItemClickListener listener ;

    private static String TAG ="MyRecyclerViewAdapter";


    public PromoAdapter(ArrayList<AppPromo> items){
        this.items = items;
    }

    //create a new promo items viewhodler object to represent a single view object
    @Override
    public PromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup parent,

                                                           int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_horiz_list_promo, parent, false);

        PromoViewHolder pv = new PromoViewHolder(v);
        return pv;
    }

    @Override
    // the viewholder pattern demands we bind a new view to its new data
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        //set title text view data

        holder.title.setText(items.get(position).getTitle());

        //set image view
        String imageName = items.get(position).getImage();
        // The image name is resolved against the app package. A name with no match returns 0.
        int resID = holder.title.getContext().getResources().getIdentifier(imageName, "drawable",holder.title.getContext().getPackageName());
        holder.image.setImageResource(resID);
        }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView image;

        public PromoViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.item_list_view_text_view);
            image = (ImageView) itemView.findViewById(R.id.app_image);
            Log.i(TAG,"Adding Listener");
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            // Reports the holder's position together with the tapped view to its adapter's listener.
            listener.onItemClick(getPosition(), v);

        }



    }

    public void setListener(ItemClickListener listener){

        this.listener = listener ;
    }


    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }
}
