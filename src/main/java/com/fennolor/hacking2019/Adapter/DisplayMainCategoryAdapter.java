/*
 * Shows main categories as tiles whose image heights are picked at random between 300 and 400
 * pixels, giving a staggered look. Tapping a tile stores its id and title in two static fields,
 * then calls setImageTitleFragment on the hosting MainActivity. The context passed in must
 * therefore be a MainActivity.
 */
package com.fennolor.hacking2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.maincat.DataMainCat;
import com.fennolor.hacking2019.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DisplayMainCategoryAdapter extends RecyclerView.Adapter<DisplayMainCategoryAdapter.ProjectViewHolder> {
    Context activity;
    List<DataMainCat> stingList = new ArrayList<>();
    List<Integer> stingList1 = new ArrayList<>();
    /**
     * Static, so these hold the last tapped category across all instances of the adapter and stay
     * set after the adapter is gone.
     */
    public static String MainCategoryId, MainCategoryName;
    private Random mRandom = new Random();

    public DisplayMainCategoryAdapter(List<DataMainCat> stringList, Context context) {
        this.stingList = stringList;
        this.activity = context;
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_displaymaincategory, parent, false);
        return new ProjectViewHolder(view);
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        ImageView mainadap_image;
        TextView mainadap_text;
        RelativeLayout cardclick;

        public ProjectViewHolder(@NonNull View v) {
            super(v);
            mainadap_image = v.findViewById(R.id.mainadap_image);
            mainadap_text = v.findViewById(R.id.mainadap_text);
            cardclick = v.findViewById(R.id.cardclick);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        final DataMainCat dataMainCat = stingList.get(position);

        holder.mainadap_text.setText(dataMainCat.getTitle());
        // A new height between 300 and 400 is drawn on every bind, so a tile can change size when
        // it is recycled or rebound.
        holder.mainadap_image.getLayoutParams().height = getRandomIntInRange(400, 300);
        // An empty image string shows the launcher icon; anything else is loaded by Glide into the
        // same view.
        if (dataMainCat.getImage().equalsIgnoreCase("")) {
            holder.mainadap_image.setImageResource(R.mipmap.ic_launcher);
            holder.mainadap_image.getLayoutParams().height = getRandomIntInRange(400, 300);

        } else {
            Glide.with(activity).load(dataMainCat.getImage()).into(holder.mainadap_image);

        }

        holder.cardclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing with "" turns the id into a string. Both fields are written before
                // setImageTitleFragment is called, so code it runs can read the tapped category
                // from them.
                MainCategoryId = "" + dataMainCat.getId();
                MainCategoryName = "" + dataMainCat.getTitle();
                ((MainActivity) activity).setImageTitleFragment();

            }
        });


    }

    // Random value between min and max, both inclusive
    protected int getRandomIntInRange(int max, int min) {
        // With max 400 and min 300, nextInt(101) gives 0 to 100, and adding 300 gives 300 to 400.
        return mRandom.nextInt((max - min) + 1) + min;
    }

    @Override
    public int getItemCount() {
        return stingList.size();
    }
}
