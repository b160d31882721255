package com.priroto.walkerpal.modules.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.net.api.LoginApi;
import app.net.api.MacAddressProvider;
import app.net.api.NamedApiCallback;
import app.net.api.SignatureInterceptor;
import app.support.CoinStats;

import com.priroto.walkmoney.R;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Phone number and texted code: sends the code (message/send-code), then logs in with them, or,
 * with EXTRA_BIND_PHONE_NUM, binds the phone to the logged-in account (user/bound-phone).
 */
public class PhoneNumOperationActivity extends AppCompatActivity {
    public static final String EXTRA_BIND_PHONE_NUM = "EXTRA_BIND_PHONE_NUM";

    private final LoginApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
            .baseUrl("https://api.example/").build().create(LoginApi.class);
    /** The server's signature of the code it sent; the log-in or bind request hands it back. */
    private String codeSign = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num_operation);
        EditText phoneView = findViewById(R.id.phoneNumEditText);
        EditText codeView = findViewById(R.id.verifyCodeEditText);
        boolean bind = getIntent().getBooleanExtra(EXTRA_BIND_PHONE_NUM, false);
        Button confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setText(bind ? "绑定手机号" : "登录");
        findViewById(R.id.getVerifyCodeButton).setOnClickListener(v -> {
            String phone = phoneView.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            api.sendSmsCode(phone, MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new NamedApiCallback("sendSmsCode") {
                @Override
                public void onSuccess(Object data) {
                    codeSign = data instanceof JSONObject ? ((JSONObject) data).optString("code_sign") : "";
                    Toast.makeText(PhoneNumOperationActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBusinessError(String msg, int code) {
                    Toast.makeText(PhoneNumOperationActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        });
        confirmButton.setOnClickListener(v -> {
            String phone = phoneView.getText().toString().trim();
            String code = codeView.getText().toString().trim();
            if (phone.isEmpty() || code.isEmpty()) {
                Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            String deviceId = MacAddressProvider.INSTANCE.getMacAddress();
            if (bind) {
                api.bindPhone(CoinStats.token(), phone, code, codeSign, deviceId).enqueue(new NamedApiCallback("bindPhone") {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(PhoneNumOperationActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onBusinessError(String msg, int code) {
                        Toast.makeText(PhoneNumOperationActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                api.login(phone, code, codeSign, deviceId).enqueue(new LoginCallback(this, "login"));
            }
        });
    }
}
