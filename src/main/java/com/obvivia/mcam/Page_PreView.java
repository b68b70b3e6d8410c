package com.obvivia.mcam;

import android.app.Activity;

// SKELETON: to be written (issue 3)
public class Page_PreView extends Activity {
}
