// Stand-in for the ad SDK's SecureBaseActivity: the AppCompatActivity that BaseActivity builds on.
package com.fenrizo.ads.security;

import androidx.appcompat.app.AppCompatActivity;

public class SecureBaseActivity extends AppCompatActivity {
}
