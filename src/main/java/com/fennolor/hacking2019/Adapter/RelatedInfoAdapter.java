/*
 * Follows the same card-list pattern as RelatedCatAdapter, but for SingleRelated items. Each
 * item_related row shows the content title in an AutofitTextView, and a card tap passes the
 * content id as a String to RelatedClickListner.RelatedClick. Both adapters use that listener
 * type, so one handler can serve related categories and related content.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.ClickListner.RelatedClickListner;
import com.fennolor.hacking2019.Model.SingleInfo.SingleRelated;
import com.fennolor.hacking2019.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RelatedInfoAdapter extends RecyclerView.Adapter<RelatedInfoAdapter.Holder> {
    /**
     * There is no default list, so the constructor's argument must be non-null before getItemCount
     * runs.
     */
    List<SingleRelated> relateds;
    RelatedClickListner relatedClickListner;

    public RelatedInfoAdapter(List<SingleRelated> relateds, RelatedClickListner relatedClickListner) {
        this.relateds = relateds;
        this.relatedClickListner = relatedClickListner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
     View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related,parent,false);
     return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final SingleRelated singleRelated =relateds.get(position);
        // Appending "" yields a String even when the content title is null, which then shows as
        // the text "null".
        holder.tv.setText(singleRelated.getContentTitle()+"");
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content id reaches the listener as a String, and a null id arrives as
                // "null".
                relatedClickListner.RelatedClick(""+singleRelated.getContentId());
            }
        });

    }



@Override
    public int getItemCount() {
        return relateds.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        AutofitTextView tv;
        CardView cv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.title);
            cv=itemView.findViewById(R.id.cv);

        }
    }
}
