package com.renrelio.logammulia;

import androidx.appcompat.app.AppCompatActivity;

public class PerPcsActivity extends AppCompatActivity {
}
