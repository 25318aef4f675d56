/*
 * Callback invoked with an item ID together with its list position.
 */
package com.fennolor.hacking2019.ClickListner;

public interface SingleinfoClickListener {
    void SingleinfoClicked(String infoId, int position);
}
