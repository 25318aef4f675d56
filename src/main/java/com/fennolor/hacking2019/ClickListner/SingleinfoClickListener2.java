package com.fennolor.hacking2019.ClickListner;

/**
 * Same signature as SingleinfoClickListener, so a class implementing both shares one method.
 */
public interface SingleinfoClickListener2 {
    void SingleinfoClicked(String infoId, int position);
}
