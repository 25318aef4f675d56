/*
 * Binds a list of InfolistData items to item_first rows that show only the title, with no loading
 * footer or paging methods. A tap on a row sends the item's id as a String and the row's bind-time
 * position to the SingleinfoClickListener. The list is kept as given, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.ClickListner.SingleinfoClickListener;
import com.fennolor.hacking2019.Model.InfoList.InfolistData;
import com.fennolor.hacking2019.R;

import java.util.List;

public class NewInfoListAdapter_olddata extends RecyclerView.Adapter<NewInfoListAdapter_olddata.ViewHolder> {
    List<InfolistData> data;
    SingleinfoClickListener viewClickListener;

    public NewInfoListAdapter_olddata(List<InfolistData> data, SingleinfoClickListener viewClickListener) {
        this.data = data;
        this.viewClickListener = viewClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each row reads its item from the list by position on every bind.
        final InfolistData infolistData =data.get(position);
        holder.title.setText(infolistData.getContent_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getId() must not return null, since toString() is called on it; position is the
                // final parameter captured when the row was bound.
                viewClickListener.SingleinfoClicked(infolistData.getId().toString(),position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, whereas NewInfoListAdapter treats a null list as empty.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.tv_first);

        }
    }
}
