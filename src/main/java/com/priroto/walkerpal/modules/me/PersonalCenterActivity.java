/*
 * Shows the user's profile as four rows in a vertical RecyclerView: avatar, name, id and invite
 * code. The row values are taken from CoinStats.userInfo once, when the screen is created, so
 * later changes to it show only after the screen is reopened. The adapter's listener is a
 * LogoutParent built on this activity, and getActivity hands that listener the screen back.
 */
package com.priroto.walkerpal.modules.me;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mine.LogoutParent;
import app.mine.menu.PersonalCenterAdapter;
import app.mine.menu.PersonalCenterData;
import app.net.api.SignatureInterceptor;
import app.net.api.UserApi;
import app.support.CoinStats;
import app.support.UserInfo;

import com.priroto.walkmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/** The personal center: the user's avatar, name, id and invite code, and the log-out row. */
public class PersonalCenterActivity extends AppCompatActivity {
    /**
     * Public like rows, so code outside this class can reach it.
     */
    public final UserApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
            .baseUrl("https://api.example/").build().create(UserApi.class);
    public final List<PersonalCenterData> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // With no logged-in user info, a blank UserInfo stands in, so the rows still appear, with
        // empty values.
        UserInfo user = CoinStats.userInfo != null ? CoinStats.userInfo : new UserInfo();
        // Only the avatar row passes an image value in the last argument; the first three rows
        // share the same two flags, and the invite-code row flips both.
        rows.add(new PersonalCenterData("头像", "", true, false, user.avatar));
        // Objects.toString with a default means a missing name shows as blank text rather than the
        // word null.
        rows.add(new PersonalCenterData("昵称", Objects.toString(user.name, ""), true, false, null));
        rows.add(new PersonalCenterData("用户ID", Objects.toString(user.id, ""), true, false, null));
        rows.add(new PersonalCenterData("邀请码", Objects.toString(user.inviteCode, ""), false, true, null));
        PersonalCenterAdapter adapter = new PersonalCenterAdapter(rows);
        // The listener is set before the adapter is attached, so the first bound rows already have
        // it.
        adapter.setListener(new LogoutParent(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /** The screen itself, for the log-out reply's toast. */
    public Activity getActivity() {
        return this;
    }
}
