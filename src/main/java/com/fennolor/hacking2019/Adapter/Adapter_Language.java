/*
 * Lists the languages the user can pick, each with a letter icon and its name written in the
 * language stored under the Langid preference. Tapping a row hands that language's short code to
 * the LanguageClickListner given to the constructor, which decides what happens next.
 */
package com.fennolor.hacking2019.Adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.ClickListner.LanguageClickListner;
import com.fennolor.hacking2019.Model.language.LanguageData;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Language extends RecyclerView.Adapter<Adapter_Language.Holder> {
    List<LanguageData> stringList = new ArrayList<>();
    /**
     * Each adapter keeps its own listener, so a closed screen is not kept by later adapters.
     */
    private LanguageClickListner itemListener;

    public Adapter_Language(List<LanguageData> stringList, LanguageClickListner itemListener) {
        this.stringList = stringList;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public Adapter_Language.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView textView;
        ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final LanguageData content = stringList.get(position);

        // Langid holds the current language code; "en" is used when none is stored, which makes
        // every name below fall back to its English title.
        String lang_reg = PreferenceHelper.getString("Langid", "en");


        // Titles are matched exactly and case-sensitively against the three English names; a title
        // matching none of them gets no icon or text in this bind.
        if (content.getTitle().equals("Gujarati")) {
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_letter_g);
            holder.image.setImageDrawable(drawable);
            // Under "gu" the name is shown in Gujarati script, under "hi" in Devanagari, and under
            // any other code as the data's own title.
            if(lang_reg.equals("gu"))
            {
                holder.textView.setText(Html.fromHtml("ગુજરાતી"));
            }
            else if(lang_reg.equals("hi"))
            {
                holder.textView.setText(Html.fromHtml("गुजराती"));
            }
            else
            {
                holder.textView.setText(Html.fromHtml(content.getTitle()));
            }


        }

        // Each language block is a separate if, not else-if, so a title is checked against all
        // three names; at most one can match.
        if (content.getTitle().equals("Hindi")) {
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_letter_h);
            holder.image.setImageDrawable(drawable);
            if(lang_reg.equals("gu"))
            {
                holder.textView.setText(Html.fromHtml("હિન્દી"));
            }
            else if(lang_reg.equals("hi"))
            {
                holder.textView.setText(Html.fromHtml("हिंदी"));
            }
            else
            {
                holder.textView.setText(Html.fromHtml(content.getTitle()));
            }

        }

        if (content.getTitle().equals("English")) {
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_letter_e);
            holder.image.setImageDrawable(drawable);
            if(lang_reg.equals("gu"))
            {
                holder.textView.setText(Html.fromHtml("અંગ્રેજી"));
            }
            else if(lang_reg.equals("hi"))
            {
                holder.textView.setText(Html.fromHtml("\u0905\u0902\u0917\u094d\u0930\u0947\u091c\u093c\u0940"));
            }
            else
            {
                holder.textView.setText(Html.fromHtml(content.getTitle()));
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener receives the short code, not the displayed title, so the choice
                // works in whatever script the label is shown.
                itemListener.Language_Clicked(content.getShortCode().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
