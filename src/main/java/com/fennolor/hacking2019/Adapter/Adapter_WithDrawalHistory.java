/*
 * Shows the user's withdrawal history, one row per request with transaction id, status, amount,
 * request date, reason and charge.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Model.withdrawalmodel.WithDrawalData;
import com.fennolor.hacking2019.R;

import java.util.List;

public class Adapter_WithDrawalHistory extends RecyclerView.Adapter<Adapter_WithDrawalHistory.Holder> {

    List<WithDrawalData> withDrawalData;

    public Adapter_WithDrawalHistory(List<WithDrawalData> withDrawalData) {
        this.withDrawalData = withDrawalData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawalhistory, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView reason, charge, tid, stats, rs, date;

        public Holder(@NonNull View itemView) {
            super(itemView);
            reason = itemView.findViewById(R.id.reason);
            charge = itemView.findViewById(R.id.charge);
            stats = itemView.findViewById(R.id.stats);
            rs = itemView.findViewById(R.id.rs);
            date = itemView.findViewById(R.id.date);
            tid = itemView.findViewById(R.id.tid);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each row reads its entry by adapter position from the list passed to the constructor.
        WithDrawalData content = withDrawalData.get(position);

        holder.tid.setText(content.getTransactionId());
        holder.stats.setText(content.getStatus());
        // The " Rs" suffix is added by string concatenation, so an amount of 100 shows as "100
        // Rs". Whatever getAmount returns is printed as is, with no decimal formatting.
        holder.rs.setText(content.getAmount() + " Rs");
        holder.date.setText(content.getRequestDate());
        holder.reason.setText(content.getReason());
        // The charge is shown the same way as the amount, so 5 becomes "5 Rs".
        holder.charge.setText(content.getChargeAmount() + " Rs");

    }

    @Override
    public int getItemCount() {
        return withDrawalData.size();
    }
}
