/*
 * Binds a list of photo URLs to card views and runs a flip-and-reveal round on them. The faceDown
 * array is the only state that flipAllImages, onBindViewHolder and each card's click listener
 * share. Flipping sets every flag and redraws. Binding draws either the launcher icon or the
 * photo. A tap clears one flag, redraws that card and hands its URL to the listener. The flags are
 * sized once from the list, so the list must keep its length after construction or a position can
 * fall outside the array.
 */
package com.fennolor.hacking2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennolor.hacking2019.ClickListner.ColorQuizClickListener;
import com.fennolor.hacking2019.R;

import java.util.List;

/**
 * Shows the photos as cards. flipAllImages() turns every card face down; tapping a face-down card
 * turns it up and reports that photo's URL.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    List<String> photos;
    Context context;
    ColorQuizClickListener colorQuizClickListener;
    /**
     * One flag per photo index, all false at first, so every photo shows until flipAllImages runs.
     */
    boolean[] faceDown;

    public ImageAdapter(List<String> photos, Context context, ColorQuizClickListener colorQuizClickListener) {
        this.photos = photos;
        this.context = context;
        this.colorQuizClickListener = colorQuizClickListener;
        this.faceDown = new boolean[photos.size()];
    }

    public void flipAllImages() {
        for (int i = 0; i < faceDown.length; i++) {
            faceDown[i] = true;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        if (faceDown[position]) {
            // Clearing cancels any Glide load still pending for this recycled view, so a late
            // photo cannot overwrite the icon.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.mipmap.ic_launcher);
        } else {
            Glide.with(context).load(photos.get(position)).into(holder.image);
        }
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from the bind, because the
                // holder may have moved since; NO_POSITION means it is no longer bound.
                int position = holder.getAdapterPosition();
                // A card that is already face up ignores taps, so each photo is reported at most
                // once per flip.
                if (position != RecyclerView.NO_POSITION && faceDown[position]) {
                    faceDown[position] = false;
                    notifyItemChanged(position);
                    colorQuizClickListener.ColorQuizClicked(photos.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            image = itemView.findViewById(R.id.image);
        }
    }
}
