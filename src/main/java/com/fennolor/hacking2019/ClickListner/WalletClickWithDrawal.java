/*
 * Callback handing over the WalletTypeData chosen for a withdrawal.
 */
package com.fennolor.hacking2019.ClickListner;

import com.fennolor.hacking2019.Model.walletType.WalletTypeData;

public interface WalletClickWithDrawal {
    void walletClickWithDrawal(WalletTypeData walletTypeData);
}
