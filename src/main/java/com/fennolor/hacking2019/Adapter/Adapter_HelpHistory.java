/*
 * Shows the user's help requests, one row per entry with the question's date and time, the
 * question, the answer and the status.
 */
package com.fennolor.hacking2019.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Model.help.HelpGetData;
import com.fennolor.hacking2019.R;

import java.util.List;

public class Adapter_HelpHistory extends RecyclerView.Adapter<Adapter_HelpHistory.Holder> {
    List<HelpGetData> helpGetData;

    public Adapter_HelpHistory(List<HelpGetData> helpGetData) {
        this.helpGetData = helpGetData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helphistory, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView date, question, answer, time, status;

        public Holder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            status = itemView.findViewById(R.id.status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HelpGetData getData = helpGetData.get(position);
        // The question date is expected as two parts separated by a space. For a value such as "A
        // B", date_time[0] is A and goes to the date view, and date_time[1] is B and goes to the
        // time view.
        String date_time[] = getData.getQuestionDate().split(" ");
        // A value without a space makes reading date_time[1] throw. The exception is swallowed, so
        // only the date is set, and the question, answer and status views keep whatever this
        // holder showed before.
        try {

            holder.date.setText(date_time[0]);
            holder.time.setText(date_time[1]);
            holder.question.setText(getData.getQuestion());
            holder.answer.setText(getData.getAnswer());
            holder.status.setText(getData.getStatus());
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return helpGetData.size();
    }
}
