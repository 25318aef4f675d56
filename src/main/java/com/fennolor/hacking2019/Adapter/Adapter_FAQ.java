/*
 * Binds FAQ entries into an accordion list in which at most one row is open. Each row shows a
 * title with an arrow, and tapping the row toggles the description card below it. The open row is
 * tracked by the adapter fields selectedItem and flag rather than by the holders. Every tap
 * rebinds all rows through notifyDataSetChanged, so the previously open row closes. Descriptions
 * are rendered from HTML.
 */
package com.fennolor.hacking2019.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.Model.faq.FAQData;
import com.fennolor.hacking2019.R;

import java.util.List;

public class Adapter_FAQ extends RecyclerView.Adapter<Adapter_FAQ.Holder> {
    List<FAQData> faqData;
    private Context context;
    /**
     * Whether the row at selectedItem is open.
     */
    Boolean flag = false;
    /**
     * Position of the last tapped row; it starts at -1, so no position matches and every row
     * starts closed.
     */
    int selectedItem = -1;

    public Adapter_FAQ(List<FAQData> faqData, Context context) {
        this.faqData = faqData;
        this.context = context;
    }

    @NonNull
    @Override
    public Adapter_FAQ.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView title, description;
        CardView rowLayout;
        CardView cardView;


        public Holder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llmain);
            cardView = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.iv_title);
            description = itemView.findViewById(R.id.tvDescription);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.title.setText(faqData.get(position).getTitle());
        holder.description.setText(faqData.get(position).getDescription());

        // Rendering the description as HTML replaces the plain text set just above, so markup in
        // the data shows as formatting.
        holder.description.setText(Html.fromHtml(faqData.get(position).getDescription()));

        // The same slide animation is started on the card in every branch below, whether the card
        // is being shown or hidden.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_upp);

        // The clicked row toggles: a second tap on the same row closes it. Its state is kept in
        // flag, not in the recycled holder, so a rebind keeps it.
        if (position == selectedItem) {
            if (!flag) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down, 0);
                holder.description.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
                holder.cardView.startAnimation(animation);
                holder.cardView.animate()
                        .translationYBy(0)
                        .translationY(0)
                        .setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up, 0);
                holder.description.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.cardView.startAnimation(animation);
                holder.cardView.animate()
                        .translationYBy(0)
                        .translationY(0)
                        .setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }

        } else {

            // Any row other than the selected one is drawn closed with a down arrow, which is how
            // opening a new row closes the old one after the full rebind.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down, 0);
            holder.description.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
            holder.cardView.startAnimation(animation);
            holder.cardView.animate()
                    .translationYBy(5)
                    .translationY(0)
                    .setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a different row always opens it; tapping the selected row flips its
                // state. For example, with selectedItem -1, tapping row 2 gives flag true and
                // opens it, tapping row 2 again gives false and closes it, and tapping row 3 then
                // gives true and opens row 3.
                flag = position != selectedItem || !flag;
                selectedItem = position;
                // Every row is rebound, not just the tapped one, because the previously open row
                // must also redraw closed.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return faqData.size();
    }

}
