/*
 * Holds a label and an Android Handler for one entry in MenuBlock's options list.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.os.Handler;

public class MenuOption {
public String text = "";
public Handler event;
}
