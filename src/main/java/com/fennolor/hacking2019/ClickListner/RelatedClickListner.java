/*
 * Callback invoked with a related item's ID string when it is clicked.
 */
package com.fennolor.hacking2019.ClickListner;

public interface RelatedClickListner {
    void RelatedClick(String relatedId);
}
