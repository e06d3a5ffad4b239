/*
 * Fills a RecyclerView grid with the built-in wallpapers in Constant.bgimages, one cell per array
 * entry, and loads each drawable with Glide. The context passed in must be the ChangeBackground
 * screen. Binding reads its currentPosition to choose which cell gets the selected outline, and a
 * tap writes that field and calls its setBackgroundImage. A static reference to the last outlined
 * cell lets a tap clear the old outline directly, without rebinding the list.
 */
package com.bravalia.football4kscreenlock.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.football4kscreenlock.ChangeBackground;
import com.bravalia.football4kscreenlock.R;
import com.bravalia.football4kscreenlock.constant.Constant;
import com.bravalia.football4kscreenlock.constant.PreferenceData;

public class AdapterChangeBackground extends RecyclerView.Adapter<AdapterChangeBackground.MyViewHolder>
{
    private Context context;
    /**
     * Static, so all adapter instances share it. It holds the layout of the cell last outlined and
     * is set both when the selected position is bound and on each tap.
     */
    private static LinearLayout lastSelected;

    public AdapterChangeBackground(Context context)
    {
        this.context = context;
    }
    @Override
    public int getItemCount()
    {
        // The cell count follows the array's length, so a drawable added to Constant.bgimages adds
        // a grid cell with no change here; 20 entries give 20 cells.
        return Constant.bgimages.length;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public LinearLayout linearLayout;

        public MyViewHolder(View view)
        {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView1);
            linearLayout = (LinearLayout)view.findViewById(R.id.ll_layout);
        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(context).load(Constant.bgimages[position]).into(holder.imageView);
        // Bg type 1 means a built-in image is chosen; the screen's current position starts at the
        // saved index and follows each tap, so only that cell is outlined when it is bound.
        if(PreferenceData.getBgType(context) ==1 && position==((ChangeBackground)context).currentPosition)
        {
            AdapterChangeBackground.lastSelected = holder.linearLayout;
            holder.linearLayout.setBackgroundResource(R.drawable.rectangle_selected);
        }
        else {
            holder.linearLayout.setBackgroundResource(R.drawable.rectangle_unselected);
        }
        // A new listener is set on every bind and replaces the one from the view's previous
        // position, so the position captured here is always the cell's current one.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outline the new cell and clear the old one, unless the tapped cell is the old one.
                holder.linearLayout.setBackgroundResource(R.drawable.rectangle_selected);
                if(lastSelected != null && lastSelected != holder.linearLayout){
                    lastSelected.setBackgroundResource(R.drawable.rectangle_unselected);
                }
                lastSelected = holder.linearLayout;
                ((ChangeBackground)context).currentPosition = position;
                ((ChangeBackground)context).setBackgroundImage(position);
            }
        });
    }

}
