package com.renrelio.logammulia;

import androidx.appcompat.app.AppCompatActivity;

public class AddMarketActivity extends AppCompatActivity {
}
