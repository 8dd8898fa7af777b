package com.renrelio.logammulia;

import androidx.appcompat.app.AppCompatActivity;

public class MsgActivity extends AppCompatActivity {
    public void zoomImg(String url) {
    }

    public void removeMsg(String userid, Long timestamp, String time, String sender) {
    }

    public void onClickCalled(String name) {
    }
}
