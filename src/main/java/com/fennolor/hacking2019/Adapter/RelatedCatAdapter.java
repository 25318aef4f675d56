/*
 * Lists related categories as cards, each showing an InfoRelated_category title from the
 * item_related1 layout. Tapping a card passes that category's id, turned into a String, to
 * RelatedClickListner.RelatedClick. The list is kept as given, so changes to it appear only after
 * the caller notifies the adapter.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.ClickListner.RelatedClickListner;
import com.fennolor.hacking2019.Model.InfoList.InfoRelated_category;
import com.fennolor.hacking2019.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedCatAdapter extends RecyclerView.Adapter<RelatedCatAdapter.Holder> {
    /**
     * The constructor replaces this initial empty list with its argument, so passing null makes
     * getItemCount throw.
     */
    List<InfoRelated_category> relateds=new ArrayList<>();
    RelatedClickListner relatedClickListner;

    public RelatedCatAdapter(List<InfoRelated_category> relateds, RelatedClickListner relatedClickListner) {
        this.relateds = relateds;
        this.relatedClickListner = relatedClickListner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
     View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related1,parent,false);
     return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final InfoRelated_category singleRelated =relateds.get(position);
        // Appending "" yields a String even when the title is null, which then shows as the text
        // "null".
        holder.tv.setText(singleRelated.getTitle()+"");
        // The click is set on the card view, not on the row's root view.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id reaches the listener as a String, and a null id arrives as "null".
                relatedClickListner.RelatedClick(""+singleRelated.getId());
            }
        });

    }



@Override
    public int getItemCount() {
        return relateds.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tv;
        CardView cv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.title);
            cv=itemView.findViewById(R.id.cv);

        }
    }
}
