/* Stand-in for the IM chat module's ChatActivity: the IM service is not part of this build, so
 * the screen only opens and shows whom the conversation is with. */
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Reads the extras the app sends: "targetId" (the other side's chat account), "targetAppKey" and
 * "conv_title" (the name to show).
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("conv_title");
        String targetId = getIntent().getStringExtra("targetId");
        String who = TextUtils.isEmpty(title) ? targetId : title;
        setTitle(who);

        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("与 " + who + " 的会话\n" + (targetId == null ? "" : targetId));
        setContentView(textView);
    }
}
