/* Stand-in for the IM chat module's MainActivity (the conversation list): the IM service is not
 * part of this build, so the screen only opens and shows which chat account is signed in. */
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo myInfo = JMessageClient.getMyInfo();
        String me = "";
        if (myInfo != null) {
            me = TextUtils.isEmpty(myInfo.getNickname()) ? myInfo.getUserName() : myInfo.getNickname();
        }
        setTitle("会话");

        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(myInfo == null ? "未登录聊天账号" : "会话\n当前账号：" + me);
        setContentView(textView);
    }
}
