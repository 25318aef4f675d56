/*
 * Shows each InfolistData item as a card with its title and its main image, which Glide loads, or
 * the launcher icon when the image URL is empty. Each bind gives the image view a random height
 * from getRandomIntInRange. A card tap copies the item's title, id and image into the public
 * static fields, appends the id to MainActivity.returnList and then calls setDetailFragment, so
 * the fields are filled before the detail screen opens. The context passed in must be a
 * MainActivity, because the click handler casts it.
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
import com.fennolor.hacking2019.Model.InfoList.InfolistData;
import com.fennolor.hacking2019.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter for the grid of a category's articles. Tapping a card publishes that item's details
 * through the static fields below, then asks MainActivity to open the detail screen.
 */
public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ProjectViewHolder> {
    Context activity;
    List<InfolistData> stingList = new ArrayList<>();
    List<Integer> stingList1 = new ArrayList<>();
    /**
     * These are static, so every instance shares one set of values, and each tap overwrites the
     * values left by the previous tap.
     */
    public static String TitleImageId;
    public static String FinalTitleId;
    public static String TitleImageName;
    public static String TitleImageImage;


    private Random mRandom;

    public MainCategoryAdapter(List<InfolistData> stingList,
                               Context activity) {
        this.stingList = stingList;
        this.activity = activity;
        mRandom = new Random();


    }


    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_maincategory,
                        parent, false);
        return new ProjectViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MainCategoryAdapter.ProjectViewHolder holder, int position) {
        final InfolistData datum = stingList.get(position);
        holder.mainadap_text.setText(datum.getContent_title());

        // With max and min both 200, this gives a height from 200 to 399; getRandomIntInRange
        // traces the numbers.
        holder.mainadap_image.getLayoutParams().height=getRandomIntInRange(200,200);
        // An empty URL string shows the launcher icon instead of starting a Glide load.
        if (datum.getMain_image().equalsIgnoreCase("")) {
            holder.mainadap_image.setImageResource(R.mipmap.ic_launcher);
            holder.mainadap_image.getLayoutParams().height=getRandomIntInRange(200,200);

        } else {
            Glide.with(activity).load(datum.getMain_image()).into(holder.mainadap_image);
        }


        holder.cardclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TitleImageName = datum.getContent_title();
                // Appending "" turns the id into a String, whatever type the getter returns.
                FinalTitleId = datum.getId() + "";
                TitleImageImage = datum.getMain_image() + "";
                // The id is added to the shared list and all the static fields are set before the
                // detail screen is opened.
                MainActivity.returnList.add(FinalTitleId);

                ((MainActivity)activity).setDetailFragment();

            }
        });

    }

    /**
     * This computes nextInt(max - min + min) + min, so the bound reduces to max. For (200, 200),
     * nextInt(200) gives 0 to 199, and adding 200 gives 200 to 399. Note that max comes first in
     * the arguments and min second.
     */
    protected int getRandomIntInRange(int max, int min) {
        return mRandom.nextInt((max - min) + min) + min;
    }

    @Override
    public int getItemCount() {
        return stingList.size();
    }


    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        ImageView mainadap_image;
        TextView mainadap_text;
        RelativeLayout cardclick;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);


            mainadap_image = itemView.findViewById(R.id.mainadap_image);
            mainadap_text = itemView.findViewById(R.id.mainadap_text);
            cardclick = itemView.findViewById(R.id.cardclick);

        }

    }


}
