/*
 * Feeds a paged list of InfolistData titles into a RecyclerView, with an optional loading row at
 * the end. addLoadingFooter appends an empty InfolistData and sets isLoadingAdded. While that flag
 * is set, getItemViewType treats the last position as LOADING: onCreateViewHolder inflates it from
 * item_loading, and onBindViewHolder leaves it blank. removeLoadingFooter clears the flag and
 * drops the last element, so callers add the footer, fetch a page, remove the footer, then call
 * addAll with the new items. A tap on a title row passes the item's id and its bind position to
 * the SingleinfoClickListener.
 */
package com.fennolor.hacking2019.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.hacking2019.ClickListner.SingleinfoClickListener;
import com.fennolor.hacking2019.MainActivity;
import com.fennolor.hacking2019.Model.InfoList.InfolistData;
import com.fennolor.hacking2019.R;

import java.util.ArrayList;
import java.util.List;

public class NewInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MainActivity mainActivity;
    List<InfolistData> stringList = new ArrayList<>();
    SingleinfoClickListener viewClickListener;
    /**
     * getItemViewType returns only these two codes, so the switch in onCreateViewHolder always
     * assigns a holder.
     */
    private static final int ITEM=0, LOADING=1;

    /**
     * This is true only between addLoadingFooter and removeLoadingFooter or clear, and it decides
     * whether the last row is drawn as the footer.
     */
    private boolean isLoadingAdded = false;


    public NewInfoListAdapter(List<InfolistData> stringList,SingleinfoClickListener viewClickListener) {
        this.stringList = stringList;
        this.viewClickListener = viewClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, layoutInflater);
                break;
            case LOADING:
                View v2 = layoutInflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_first, parent, false);
        viewHolder = new NewInfoListAdapter.InfoVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The item is fetched for every row, including the footer's empty placeholder, which is
        // then left unbound.
        final InfolistData content  = stringList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final InfoVH infoVH = (InfoVH) holder;

                infoVH.title.setText(content.getContent_title());

                infoVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The position sent is the index the row had when it was last bound.
                        viewClickListener.SingleinfoClicked(content.getId().toString(),position);

                    }
                });

                break;

            case LOADING:
//                Do nothing
                break;
        }

        Log.i("recy", "onBindViewHolder: "+(stringList.size()-1)+"...."+position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return stringList==null ? 0 : stringList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with five elements and the footer added, position 4 is LOADING and positions 0
        // to 3 are ITEM; with the flag unset, all five are ITEM.
        return (position == stringList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    public class InfoVH extends RecyclerView.ViewHolder {
        TextView title;

        InfoVH(@NonNull View itemView) {
            super(itemView);

            title=itemView.findViewById(R.id.tv_first);

        }
    }


    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }
    }

    /**
     * The item is appended at the end. While the footer is present, the new item lands after the
     * placeholder and becomes the row drawn as LOADING, so remove the footer before adding a page.
     */
    public void add(InfolistData r) {
        stringList.add(r);
        notifyItemInserted(stringList.size() - 1);
    }

    /**
     * Each item is inserted and notified on its own, one call to add per element.
     */
    public void addAll(List<InfolistData> infolist) {
        for (InfolistData content : infolist) {
            add(content);
        }
    }

    /**
     * The lookup uses indexOf, so only the first equal match is removed, and an item not in the
     * list is ignored.
     */
    public void remove(InfolistData content){
        int position = stringList.indexOf(content);
        if (position > -1) {
            stringList.remove(position);
            notifyItemRemoved(position);
        }


    }

    /**
     * The flag is cleared first, then element 0 is removed one at a time, each with its own
     * removal notice, until the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new InfolistData());
    }

    /**
     * The list must not be empty, or getItem(-1) throws. It removes whatever element is last, so
     * addLoadingFooter must have run since the last page was added.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = stringList.size() - 1;
        InfolistData data = getItem(position);

        if (data != null) {
            stringList.remove(position);
            notifyItemRemoved(position);
        }
    }



    public InfolistData getItem(int position) {
        return stringList.get(position);
    }
}
