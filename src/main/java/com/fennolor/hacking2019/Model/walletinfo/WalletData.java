/*
 * Groups three nested objects of one JSON reply, profile, wallet and task, each parsed by Gson
 * into its own class and each null when its key is missing.
 */
package com.fennolor.hacking2019.Model.walletinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletData {

    /**
     * The key is spelled "profle" to match the JSON; changing this string stops the profile from
     * being read.
     */
    @SerializedName("profle")
    @Expose
    private Profile profle;
    @SerializedName("wallet")
    @Expose
    private Wallet wallet;
    @SerializedName("task")
    @Expose
    private Task task;

    public Profile getProfle() {
        return profle;
    }

    public void setProfle(Profile profle) {
        this.profle = profle;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

}
