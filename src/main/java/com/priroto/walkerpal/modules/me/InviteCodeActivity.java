/*
 * Lets the user type the code of the person who invited them and submits it to the server as the
 * invite-code task. The click handler trims the text, rejects an empty entry with a toast, and
 * otherwise sends the task type and group codes, the login token, the code and the device id
 * through UserApi. A NamedApiCallback handles the reply: success toasts and closes the screen, and
 * a business error shows the server's own message.
 */
package com.priroto.walkerpal.modules.me;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.home.TaskGroup;
import app.home.TaskType;
import app.net.api.MacAddressProvider;
import app.net.api.NamedApiCallback;
import app.net.api.SignatureInterceptor;
import app.net.api.UserApi;
import app.support.CoinStats;

import com.priroto.walkmoney.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/** The home task "input invite code": sends the inviter's code (send-inviter-code). */
public class InviteCodeActivity extends AppCompatActivity {
    /**
     * Built once per screen instance, so every request from this screen goes through
     * SignatureInterceptor.
     */
    private final UserApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
            .baseUrl("https://api.example/").build().create(UserApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        EditText codeView = findViewById(R.id.inviteCodeEditText);
        findViewById(R.id.confirmButton).setOnClickListener(v -> {
            // Trimming means a code of only spaces counts as empty and never reaches the server.
            String code = codeView.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The task is TaskType.INPUT_INVITE_CODE (42); the task list puts it in TaskGroup.LIFE_CYCLE (1).
            api.sendInviterCode(TaskType.INPUT_INVITE_CODE.code, TaskGroup.LIFE_CYCLE.code, CoinStats.token(), code,
                    MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new NamedApiCallback("sendInviterCode") {
                @Override
                public void onSuccess(Object data) {
                    Toast.makeText(InviteCodeActivity.this, "邀请码提交成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; after a business error it stays open so
                    // the user can correct the code and tap again.
                    finish();
                }

                @Override
                public void onBusinessError(String msg, int code) {
                    Toast.makeText(InviteCodeActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
