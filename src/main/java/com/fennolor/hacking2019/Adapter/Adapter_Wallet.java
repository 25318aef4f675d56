/*
 * Shows the available wallet types as rows with a remote icon and a name. A tap chooses between
 * two callbacks based on the stored transfer_number preference. The wallet-selection callback runs
 * when the stored value is the text "null". Otherwise the withdrawal callback runs with the tapped
 * wallet's data.
 */
package com.fennolor.hacking2019.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennolor.hacking2019.ClickListner.WalletClickListner;
import com.fennolor.hacking2019.ClickListner.WalletClickWithDrawal;
import com.fennolor.hacking2019.Model.walletType.WalletTypeData;
import com.fennolor.hacking2019.R;
import com.fennolor.hacking2019.Utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Wallet extends RecyclerView.Adapter<Adapter_Wallet.Holder> {
    List<WalletTypeData> walletTypeData = new ArrayList<>();
    WalletClickListner walletClickListner;
    WalletClickWithDrawal walletClickWithDrawal;
    Context context;


    public Adapter_Wallet(List<WalletTypeData> walletTypeData, Context context, WalletClickListner walletClickListner, WalletClickWithDrawal walletClickWithDrawal) {
        this.walletTypeData = walletTypeData;
        this.walletClickListner = walletClickListner;
        this.walletClickWithDrawal = walletClickWithDrawal;
        this.context = context;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtw;
        ImageView imgw;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtw = itemView.findViewById(R.id.txtw);
            imgw = itemView.findViewById(R.id.imgw);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Any exception while binding is caught and dropped, which leaves the row partly bound
        // rather than failing the list.
        try {

            final WalletTypeData walletData = walletTypeData.get(position);
            // Glide loads the icon asynchronously; the launcher icon shows while it loads and
            // stays if the load fails.
            Glide.with(holder.itemView.getContext())
                    .load(walletData.getAppIcon())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher))
                    .into(holder.imgw);

            holder.txtw.setText(walletData.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Trasnfer", "" + PreferenceHelper.getString("transfer_number", ""));

                    // The check compares against the four-letter string "null", not a null
                    // reference. The default "" used when nothing is stored does not match, so an
                    // unset preference leads to the withdrawal callback.
                    if (PreferenceHelper.getString("transfer_number", "").equals("null")) {
                        walletClickListner.selectedWallet();
                    } else {
                        // The tapped row's WalletTypeData is passed along; it is captured as a
                        // final local at bind time.
                        walletClickWithDrawal.walletClickWithDrawal(walletData);
                    }
                }
            });
        } catch (Exception e) {

        }


    }

    @Override
    public int getItemCount() {
        return walletTypeData.size();
    }
}
