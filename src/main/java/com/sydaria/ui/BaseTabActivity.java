package com.sydaria.ui;

import android.app.TabActivity;

/**
 * Base of the main screen, whose tabs each hold a screen of their own.
 */
public abstract class BaseTabActivity extends TabActivity {
}
