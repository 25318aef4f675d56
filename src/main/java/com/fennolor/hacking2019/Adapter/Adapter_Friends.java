/*
 * Shows a list of friends, binding each entry's name, mobile number and status into one row of the
 * item_friendlist layout.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Model.friendlist.FriendData;
import com.fennolor.hacking2019.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Friends extends RecyclerView.Adapter<Adapter_Friends.Holder> {
    /**
     * The constructor replaces this list with the caller's list, so the adapter shows the caller's
     * list itself.
     */
    List<FriendData> friendData = new ArrayList<>();


    public Adapter_Friends(List<FriendData> friendData) {
        this.friendData = friendData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friendlist, parent, false);
        return new Holder(view);

    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView firstname, mobileNo, date;

        public Holder(@NonNull View itemView) {
            super(itemView);
            firstname = itemView.findViewById(R.id.firstname);
            mobileNo = itemView.findViewById(R.id.mobileNo);
            date = itemView.findViewById(R.id.date);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each row reads its friend from the list by adapter position.
        FriendData content = friendData.get(position);
        holder.firstname.setText(content.getName());
        holder.mobileNo.setText(content.getMobileNo());
        // The view with id date receives the status value, not a date field.
        holder.date.setText(content.getStatus());
    }

    @Override
    public int getItemCount() {
        return friendData.size();
    }
}
