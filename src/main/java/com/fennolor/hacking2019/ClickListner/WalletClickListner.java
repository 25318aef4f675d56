/*
 * Callback with no arguments, signalling that a wallet was selected.
 */
package com.fennolor.hacking2019.ClickListner;

public interface WalletClickListner {
    void selectedWallet();
}
