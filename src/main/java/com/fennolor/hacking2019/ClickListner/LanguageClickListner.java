/*
 * Callback invoked with a language code string when an item is clicked.
 */
package com.fennolor.hacking2019.ClickListner;

public interface LanguageClickListner {
    void Language_Clicked(String languageCode);
}
